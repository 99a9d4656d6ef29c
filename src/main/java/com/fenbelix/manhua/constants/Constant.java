package com.fenbelix.manhua.constants;

public class Constant {
    /**
     * The one API address every request posts to. The "manhua.server" setting points it elsewhere;
     * the default is the server stand-in on this machine.
     */
    public static final String PUBLISH_SERVER = System.getProperty("manhua.server", "http://127.0.0.1:8765/api");
}
