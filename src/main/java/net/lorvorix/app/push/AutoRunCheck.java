/*
 * Static helpers that keep PushMsgService running. StartNewPushService combines the system's
 * running-service list with the service's own isAlive flag. If the service is running and alive,
 * nothing is done; if it is running but not alive, it is stopped first; in every other case it is
 * then started. CancleNewInfoService cancels an alarm aimed at the service and clears a
 * notification, and StopPushService stops the service.
 */
package net.lorvorix.app.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

import net.lorvorix.app.R;

public class AutoRunCheck {
	/**
	 * Must equal PushMsgService's fully qualified class name, because isServiceStarted matches
	 * running services by exact class name.
	 */
	public static final String TASK_CLASS = "net.lorvorix.app.push.PushMsgService";

	public static void StartNewPushService(Context context) {
        try {
            boolean isStart = isServiceStarted(context, TASK_CLASS);
            if(isStart && PushMsgService.isAlive) return;
            // A service that is listed as running but whose isAlive flag is false is stopped, then
            // started again below.
            if(isStart && !PushMsgService.isAlive) {
            	StopPushService(context);
            }
            Intent mBootIntent = new Intent(context, PushMsgService.class);
            // 通过Intent指定要启动的服务
            mBootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            context.startService(mBootIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	
    public static boolean isServiceStarted(Context mContext, String ClassName) {
        boolean isStarted = false;
        try {
            // 获取Activity服务管理
            ActivityManager mActivityManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // 获取正在运行的服务列表
            int intGetTastCounter = 1000;
            List<ActivityManager.RunningServiceInfo> mRunningService = mActivityManager
                    .getRunningServices(intGetTastCounter);
            // 循环查找列表中是否包含指定的服务
            Iterator<ActivityManager.RunningServiceInfo> iterator = mRunningService
                    .iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningServiceInfo amService = iterator.next();
                // compareTo returning 0 means the two class name strings are exactly equal.
                if (amService.service.getClassName().compareTo(ClassName) == 0) {
                    // service已经启动
                    isStarted = true;
                    break;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return isStarted;
    }
    
    public static void CancleNewInfoService(Context context) {
        try {
            Intent sIntent = new Intent(context, PushMsgService.class);

            // 获取该PendingIntent
            PendingIntent larmSender = PendingIntent.getService(context, 0,
            		sIntent, 0);

            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            am.cancel(larmSender);

            // 关闭状态栏提醒
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id used here is the R.string.app_name resource value.
            nm.cancel(R.string.app_name);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    
    public static void StopPushService(Context applicationContext) {
        Intent mBootIntent = new Intent(applicationContext, PushMsgService.class);
        // 通过Intent指定要停止的服务
        applicationContext.stopService(mBootIntent);
    }
	
}
