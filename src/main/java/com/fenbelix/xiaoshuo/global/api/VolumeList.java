package com.fenbelix.xiaoshuo.global.api;

import com.fenbelix.manhua.been.Episode;

import java.io.Serializable;
import java.util.List;

/**
 * The chapters of one comic handed to the reader.
 */
public class VolumeList implements Serializable {
    public String volumeName;
    public int vid;
    public List<Episode> chapterList;
}
