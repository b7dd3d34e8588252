/*
 * Thin static wrappers around the MobclickAgent and AnalyticsConfig analytics calls. Each one
 * catches any Exception and logs a fixed message under the tag UMeng, so exceptions from analytics
 * never reach the caller. All wrappers except OnEventDuration make their call only when ENABLED is
 * true. postTime reads umeng_begintime and stores the end time in the shared static umeng_endtime.
 */
package com.drateren.util;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计
 */
public class UMeng {
    /**
     * Package-visible, non-final switch. Setting it to false turns every wrapper except
     * OnEventDuration into a no-op.
     */
    static boolean ENABLED = true;
    /**
     * Start mark read by postTime. It is compared with a DateUtile.getCurrentSystemTime() value
     * and stays empty until something assigns it.
     */
    public static String umeng_begintime = "";
    public static String umeng_endtime = "";
    //获取在线参数（即获取云端参数并立即生效）
    public static void UpdateOnlineConfig(Context context) {

        try {
            if(ENABLED) {
                MobclickAgent.updateOnlineConfig(context);
            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }
    /*

     * 页面统计
     */

    //(页面显示时)调用:
    public static void OnResumeMethod(Context context) {

        try {
            if(ENABLED) {
                // Pair this with OnPauseMethod on the same Context so the SDK can measure each
                // page session.
                MobclickAgent.onResume(context);
            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }

    //(当前页面)调用:
    public static void OnPauseMethod(Context context) {

        try {
            if(ENABLED) {
                MobclickAgent.onPause(context);
            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }

    //进程退出时调用:
    public static void OnKillProcess(Context context) {

        try {
            if(ENABLED) {
                MobclickAgent.onKillProcess(context);
            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }

    // 自定义应用自动统计时长-，
    public static void setSessionTime() {

        try {
            if(ENABLED) {
                // With 30000 ms, a return to the app within 30 seconds of leaving it continues the
                // same session instead of starting a new one.
                MobclickAgent.setSessionContinueMillis(30000);


            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }

    //关闭默认的Activity页面统计:
    public static void Openactivity() {

        try {
            if(ENABLED) {
                MobclickAgent.openActivityDurationTrack(false);

            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }


    //对想要统计数据的页面设置
    public static void OnPageStart(String pageName) {

        try {
            if(ENABLED) {
                // Call this with the same pageName that is later passed to OnPageEnd, so the pair
                // marks out one page visit.
                MobclickAgent.onPageStart(pageName);

            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }


    //对想要统计数据的页面设置
    public static void OnPageEnd(String pageName) {

        try {
            if(ENABLED) {
                MobclickAgent.onPageEnd(pageName);

            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }


    /*

     * 日志加密设置（关闭）
     */


    public static void EnableEncrypt() {

        try {
            if(ENABLED) {
                AnalyticsConfig.enableEncrypt(false);

            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }

    /*

     * 友盟自定义事件
     */


    public static void CustomEvent(Context context, String EventIDStr) {

        try {
            if(ENABLED) {
                // This form records only an occurrence of EventIDStr. The overload below also
                // attaches the map's attributes.
                MobclickAgent.onEvent(context, EventIDStr);
            }

        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }

    public static void CustomEvent(Context context, String EventIDStr, HashMap<String, String> map) {

        try {
            if(ENABLED) {
                MobclickAgent.onEvent(context, EventIDStr, map);
            }

        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }


    /*

     * 友盟自定义事件:上报数值
     */


    public static void OnEventValue(Context context,String id,Map<String,String> map,int du) {

        try {
            if(ENABLED) {
                // du is the whole-number value the SDK records for this event, alongside the map's
                // attributes.
                MobclickAgent.onEventValue(context,id, map,du);
            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }


    /*

     * 友盟自定义事件:时长统计
     */
    public static void OnEventDuration(Context context, String id, HashMap<String, String> map, long value) {

        try {
            // Writes into the caller's map and replaces any existing time key. A value of 1500
            // adds time=1500 as text.
            map.put("time", String.valueOf(value));
            // Sent through onEvent, so the time arrives as an attribute string rather than as an
            // event value.
            MobclickAgent.onEvent(context, id, map);
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }


    public static void OnEventTimeValue(Context context, String id, Map<String, String> map, int du) {

        try {
            if (ENABLED) {
                MobclickAgent.onEventValue(context, id, map, du);
            }

        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }

    public static void postTime(Context context, String eventid) {
        try {
            if (ENABLED) {
                // Each call overwrites the shared end mark. umeng_begintime is not reset, so
                // repeated calls measure from the same start.
                umeng_endtime = DateUtile.getCurrentSystemTime();
                // DateUtile.timeSubResult works the gap out from the two marks. Any exception it
                // throws is caught below, and then nothing is sent.
                int subtime = DateUtile.timeSubResult(umeng_begintime, umeng_endtime);
                Map<String, String> map = new HashMap<String, String>();
                // The map carries only a fixed label. The measured stay travels as the numeric
                // value subtime.
                map.put("time", "Stay in the current page");
                MobclickAgent.onEventValue(context, eventid, map, subtime);
            }

        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }

    public static void SetCatchUncaughtExceptions() {
        try {
            if (ENABLED) {

            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }

    public static void clickHtml() {
        try {
            if (ENABLED) {

            }
        } catch (Exception e) {
            Log.i("UMeng", "UMeng Error");
        }
    }
}
