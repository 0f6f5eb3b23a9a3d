/*
 * Reflection helpers that load a class by name and then create an instance, call its static
 * getInstance, or call a method on the plugin SDK singleton named by PConstantValues.REAL_SDK.
 * Most helpers catch any exception, log it under the PluginLoader tag and return null, so callers
 * must handle a null result. loadSdkImpl instead lets the reflection exceptions reach its caller.
 */
package com.garneria.binner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.garneria.bgsdk.interf.IPluginSdk;
import com.garneria.bgsdk.plugin.KWSdkFragment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * 类描述：插件加载器
 */
public class PluginLoader {

	private static final String PATH_DEX = "kw9665_dex";
	private static final String PATH_SO = "kw9665_libso";
	private static final String TAG = "PluginLoader";
	private static volatile PluginLoader mInstance;

	/**
	 * Calls the static FgmtFactory.getFgmt(int) by reflection. A missing class, a missing method
	 * or a wrong return type is logged and gives null.
	 */
	public static KWSdkFragment getFgmt(int fgmtType) {
		try {
			Class<?> cls = Class.forName(PConstantValues.FGMT_FACTORY);
			Method method = cls.getDeclaredMethod("getFgmt",int.class);
			// The receiver is null because getFgmt is static; an exception thrown inside getFgmt
			// arrives as InvocationTargetException and ends in the same catch.
			return (KWSdkFragment) method.invoke(null,fgmtType);
		} catch (Exception e) {
			Log.e(TAG,"静态获取KWSdkFragment异常："+e);
		}
		return null;
	}

	public static Resources getResources(Context baseContext) {
		return baseContext.getResources();
	}

	public static boolean isLoad(){
		return false;
	}

	private void loadPlugin(Context context, String verFilePath){

	}

	public void preparePluginEnv(Activity activity,File sourceApk){

	}

	//实现化类，一般用于接口对象
	public static Object loadImpl(String implName) {
		try {
			Class<?> cls = Class.forName(implName);
			// newInstance needs an accessible no-argument constructor; without one the catch
			// returns null.
			return cls.newInstance();
		} catch (Exception e) {
			Log.e(TAG,"获取实例异常："+e);
			e.printStackTrace();
			return null;
		}
	}

	//加载接口对象
	public static IPluginSdk loadSdkImpl() throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// Unlike the other loaders, any failure here propagates to the caller as a checked
		// exception.
		Class<?> cls = Class.forName(PConstantValues.REAL_SDK);
		Method method = cls.getDeclaredMethod("getInstance");
		return (IPluginSdk) method.invoke(null);
	}

	//单列模式接口
	public static Object loadSingleInstanceImpl(String implName) {
		try {
			Class<?> cls = Class.forName(implName);
			Method method = cls.getDeclaredMethod("getInstance");
			return method.invoke(null);
		} catch (Exception e) {
			Log.e(TAG,"获取单列实例失败："+e);
			e.printStackTrace();
			return null;
		}
	}

	//反射调用插件SDK单例的无参方法
	public static Object loadMethod(String methodName) {
		try {
			Class<?> implClz = Class.forName(PConstantValues.REAL_SDK);
			// The singleton is fetched again on every call. methodName must name a no-argument
			// method declared on that class itself, because getDeclaredMethod does not see
			// inherited methods.
			Object obj = implClz.getDeclaredMethod("getInstance").invoke(null);
			Method method = implClz.getDeclaredMethod(methodName);
			return method.invoke(obj);
		} catch (Exception e) {
			Log.e(TAG,"反射获取方法失败："+e);
			e.printStackTrace();
			return null;
		}

	}

}
