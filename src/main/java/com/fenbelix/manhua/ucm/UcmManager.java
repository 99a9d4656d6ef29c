/*
 * Holds the app's key/value configuration as a process-wide singleton. init loads built-in
 * defaults into sConfigMap and restores a cached server reply into mConfigMap, but only if that
 * reply was saved under the same APP_VERSION_CODE. It then starts a background fetch. A fetched
 * reply whose config_version exceeds the held one replaces mConfigMap and is written back to
 * SharedPreferences. getConfig looks in the server map first, then the defaults, and returns an
 * empty string when neither has the key. The fetch and update paths rely on the context,
 * preferences and maps that init sets up.
 */
package com.fenbelix.manhua.ucm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbelix.manhua.been.UcmBean;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;

import java.util.HashMap;

import okhttp3.Call;

public class UcmManager {

    public final static String TAG = "UcmManager";
    public static int APP_VERSION_CODE = 1;
    public static String APP_VERSION_NAME = "1.0";
    public static String MD5SIGN = "";
    public static String CHANNEL = "Q1";
    public static String UM_KEY = "YOUR_UMENG_APP_KEY";
    public static boolean isFanTi = false;
    public static boolean isTest = false;

    /**
     * Version of the configs held in mConfigMap. It stays 0 until a cached or fetched reply is
     * accepted, so any reply with a positive version is newer.
     */
    private int mVersion = 0;
    private int mAppVersion = 0;
    private String mAppName;

    private Context mContext;
    private SharedPreferences mPreferences;

    private static final String UCM_BY_APP_VERSION = "ucm_by_app_version";
    private static final String UCM = "UCM";

    private HashMap<String, String> mConfigMap;
    /**
     * Built-in defaults from initDefaultMap and addDefaultMap. They are consulted only when
     * mConfigMap has no entry for a key.
     */
    private HashMap<String, String> sConfigMap;

    private static UcmManager sSelf = null;

    private UcmManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create one instance.
     */
    public static synchronized UcmManager getInstance() {
        if (sSelf == null) {
            sSelf = new UcmManager();
        }

        return sSelf;
    }

    /**
     * Order matters: defaults and the cached version are in place before sync starts, so the fetch
     * sends the restored version rather than 0.
     */
    public void init(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mConfigMap = new HashMap<>();
        initDefaultMap();
        readUcmFromPreferences();
        sync();
    }

    public void sync() {
        //更新ucm的内容
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchUcm();
            }
        }).start();
    }

    private void fetchUcm() {
        HashMap<String, String> params = NormalTool.generateParams("cartoon.getconfig");
        // Sends the held version so the server can compare. With nothing cached this is 0.
        params.put("params[config_version]", String.valueOf(mVersion));
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(byte[] bytes) {
                // A reply that fails to decode or parse, or that lacks code, is caught here. Such
                // a reply, or any non-200 code, leaves the current configuration in place.
                try {
                    String s = new String(bytes, "utf-8");
                    ComicLog.e("getUCM response:" + s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    int code = jsonObject.getInteger("code");
                    if (code == 200) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject != null) {
                            // The data object is passed on as text, and the same text is what
                            // updateUcm caches.
                            UcmManager.getInstance().onSuccess(jsonObject.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    public HashMap<String, String> getAllConfig() {
        // This is the live server map, not a copy. When a newer version arrives, the map handed
        // out earlier is cleared and replaced.
        return mConfigMap;
    }

    public boolean getBoolConfig(String key) {
        String confVal = getConfig(key);
        // Only the exact string "1" counts as true. A missing key yields "" and therefore false,
        // while the CLOSE_SHOUFEI default "1" reads as true.
        return "1".equals(confVal);
    }

    /**
     * Example: for ad_config_open_1 with no server entry, the default "0" is returned. An unknown
     * key returns "".
     */
    public String getConfig(String key) {
        String confItem = null;

        // get from remote configuration
        if (mConfigMap != null) {
            confItem = mConfigMap.get(key);
        }

        // get from default configuration
        if (confItem == null && sConfigMap != null) {
            confItem = sConfigMap.get(key);
        }

        if (confItem == null) {
            confItem = "";
        }

        return confItem;
    }

    public void onSuccess(String jsonData) {
        // jsonToObj returns null for replies without a non-empty configs map, so those replies
        // change nothing.
        UcmBean.UcmDataBean ucmData = jsonToObj(jsonData);
        if (ucmData != null) {
            updateUcm(ucmData, jsonData);
        }
    }


    public void addDefaultMap(String key, String val) {
        // Adds or overrides a default, which is still shadowed by any server value. If this is
        // called before init, initDefaultMap later overwrites any key it also sets.
        if (sConfigMap == null) {
            sConfigMap = new HashMap<String, String>();
        }

        sConfigMap.put(key, val);
    }

    /**
     * 为本地配置项配置默认的value
     */
    private void initDefaultMap() {
        if (sConfigMap == null) {
            sConfigMap = new HashMap<String, String>();
        }
        //广告开关
        sConfigMap.put(CONFIG_AD_OPEN_1, CONFIG_AD_OPEN_VALUE_1);
        sConfigMap.put(CONFIG_AD_SWITCH_1, CONFIG_AD_SWITCH_VALUE_1);
        sConfigMap.put(CONFIG_AD_OPEN_2, CONFIG_AD_OPEN_VALUE_2);
        sConfigMap.put(CONFIG_AD_SWITCH_2, CONFIG_AD_SWITCH_VALUE_2);
        sConfigMap.put(CONFIG_AD_OPEN_3, CONFIG_AD_OPEN_VALUE_3);
        sConfigMap.put(CONFIG_AD_SWITCH_3, CONFIG_AD_SWITCH_VALUE_3);
        sConfigMap.put(CONFIG_AD_OPEN_4, CONFIG_AD_OPEN_VALUE_4);
        sConfigMap.put(CONFIG_AD_SWITCH_4, CONFIG_AD_SWITCH_VALUE_4);

        //Banner图
        sConfigMap.put(BANNER_PIC_1, "");
        sConfigMap.put(BANNER_GOURL_1, "");
        sConfigMap.put(BANNER_PIC_2, "");
        sConfigMap.put(BANNER_GOURL_2, "");
        sConfigMap.put(BANNER_PIC_3, "");
        sConfigMap.put(BANNER_GOURL_3, "");

        //漫画列表页ComicItem
        sConfigMap.put(COMICITEM_PIC_1, "");
        sConfigMap.put(COMICITEM_GOURL_1, "");

        //漫画详情页
        sConfigMap.put(XIANGQING_PIC_1, "");
        sConfigMap.put(XIANGQING_GOURL_1, "");

        // Stored as a string, like every value in these maps.
        sConfigMap.put(SPLASH_TIME, "6000");
        sConfigMap.put(CLOSE_SHOUFEI, "1");//关闭收费、限免1
    }

    /**
     * 广告配置
     */
    public static final String CONFIG_AD_OPEN_1 = "ad_config_open_1";
    public static final String CONFIG_AD_SWITCH_1 = "ad_config_switch_1";
    public static final String CONFIG_AD_OPEN_2 = "ad_config_open_2";
    public static final String CONFIG_AD_SWITCH_2 = "ad_config_switch_2";
    public static final String CONFIG_AD_OPEN_3 = "ad_config_open_3";
    public static final String CONFIG_AD_SWITCH_3 = "ad_config_switch_3";
    public static final String CONFIG_AD_OPEN_4 = "ad_config_open_4";
    public static final String CONFIG_AD_SWITCH_4 = "ad_config_switch_4";
    public static final String CONFIG_AD_OPEN_VALUE_1 = "0";
    public static final String CONFIG_AD_SWITCH_VALUE_1 = "1";
    public static final String CONFIG_AD_OPEN_VALUE_2 = "0";
    public static final String CONFIG_AD_SWITCH_VALUE_2 = "1";
    public static final String CONFIG_AD_OPEN_VALUE_3 = "0";
    public static final String CONFIG_AD_SWITCH_VALUE_3 = "1";
    public static final String CONFIG_AD_OPEN_VALUE_4 = "0";
    public static final String CONFIG_AD_SWITCH_VALUE_4 = "1";


    /**
     * Banner图
     */
    public static final String BANNER_PIC_1 = "banner_pic_1";
    public static final String BANNER_GOURL_1 = "banner_gourl_1";
    public static final String BANNER_PIC_2 = "banner_pic_2";
    public static final String BANNER_GOURL_2 = "banner_gourl_2";
    public static final String BANNER_PIC_3 = "banner_pic_3";
    public static final String BANNER_GOURL_3 = "banner_gourl_3";

    /**
     * 漫画列表页ComicItem
     */
    public static final String COMICITEM_PIC_1 = "comicitem_pic_1";
    public static final String COMICITEM_GOURL_1 = "comicitem_gourl_1";

    /**
     * 漫画详情页
     */
    public static final String XIANGQING_PIC_1 = "xiangqing_pic_1";
    public static final String XIANGQING_GOURL_1 = "xiangqing_gourl_1";

    /**
     * 闪屏时间
     */
    public static final String SPLASH_TIME = "splash_time";
    /**
     * 关闭收费、限免，值为1关闭
     */
    public static final String CLOSE_SHOUFEI = "close_shoufei";

    /**
     * 从SharedPreference中读缓存的UCM
     */
    private void readUcmFromPreferences() {
        // A missing stamp reads as 0. Unless APP_VERSION_CODE is 0, nothing is restored until a
        // fetch has saved a reply under the current app version.
        int version = mPreferences.getInt(UCM_BY_APP_VERSION, 0);
        if (version != APP_VERSION_CODE) {
            //APP更新了，清除本地缓存
            SharedPreferences.Editor editor = mPreferences.edit();
            // Only the cached reply is removed. The next accepted fetch rewrites both the reply
            // and the version stamp.
            editor.remove(UCM);
            editor.commit();
        } else {
            String ucm = mPreferences.getString(UCM, "");
            if (!TextUtils.isEmpty(ucm)) {
                try {
                    UcmBean.UcmDataBean ucmData = jsonToObj(ucm);
                    if (ucmData != null) {
                        String strVer = ucmData.getConfig_version();
                        if (ucmData.getConfigs() != null) {
                            // Integer.valueOf throws on a null or non-numeric version. The catch
                            // then leaves mVersion at 0 and mConfigMap empty, because neither
                            // assignment has run.
                            mVersion = Integer.valueOf(strVer);
                            mConfigMap = ucmData.getConfigs();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新UCM的内容，供服务请求成功后来更新ucm的配置数据。
     */
    private void updateUcm(UcmBean.UcmDataBean ucmData, String jsonData) {
        try {
            String strVer = ucmData.getConfig_version();
            // A non-numeric version throws, is caught below, and the reply is ignored.
            int nVer = Integer.valueOf(strVer);
            // Only strictly newer versions apply. For example, a reply with version 5 while 5 is
            // held is ignored and nothing is written to preferences.
            if (nVer > mVersion) {
                // Received new UCM configuration.
                mConfigMap.clear();

                if (ucmData.getConfigs() != null) {
                    mConfigMap = ucmData.getConfigs();
                    mVersion = nVer;
                }

                //将新的ucm配置信息内容重新存储到preference
                SharedPreferences.Editor editor = mPreferences.edit();
                // The raw data JSON is cached together with the current app version, which
                // readUcmFromPreferences checks on the next launch.
                editor.putString(UCM, jsonData);
                editor.putInt(UCM_BY_APP_VERSION, APP_VERSION_CODE);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将json转换成java对象
     */
    private UcmBean.UcmDataBean jsonToObj(String jsonData) {
        UcmBean.UcmDataBean ucmData = null;
        try {
            // Parse errors, a failed configs check and empty configs all end in null. Callers
            // therefore only receive objects with at least one config entry.
            ucmData = JSON.parseObject(jsonData, UcmBean.UcmDataBean.class);
            // Verfiy the configuration
            if (ucmData.getConfigs() == null || ucmData.getConfigs().size() == 0)
                ucmData = null;
        } catch (Exception e) {
            e.printStackTrace();
            ucmData = null;
        }

        return ucmData;
    }
}
