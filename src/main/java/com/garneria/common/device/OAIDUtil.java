/*
 * Obtains an OAID from a library reached only through reflection and returns it to a listener on
 * the main thread. onApplicationInit calls the library's init entry, and initOaid then registers a
 * dynamic proxy as the library's identifier listener. The proxy posts the id through the shared
 * Handler, and a delayed fallback message lets the listener be called even if no id arrives. Both
 * steps run only when CLU.debug is set or CommonUtils.isAndroid10_OrOver() returns true. Otherwise
 * initOaid calls back at once with no id.
 */
package com.garneria.common.device;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.CommonUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过反射调用MSA SDK获取OAID，结果回调到主线程
 */
public class OAIDUtil {
    public static final int SUCC = 66;
    private static final String TAG = "OAIDHelper";
    private OaidListener listener;
    private String oaid;

    public OAIDUtil(OaidListener listener) {
        this.listener = listener;
    }

    private void nextGo() {
        // When the library answers first, this cancels the queued 1500 ms fallback. If the
        // fallback fires first, a library answer that arrives later is not cancelled and reaches
        // the listener as a second call.
        handler.removeMessages(SUCC);
        if (listener != null) {
            CLU.i(TAG, "结束nextGo：" + oaid);
            listener.OnGet(oaid);
            return;
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (SUCC == msg.what) {
                Object obj = msg.obj;
                // Only a non-null obj overwrites oaid. The fallback and other empty messages keep
                // the stored value, which is null on a fresh instance.
                if (obj != null) {
                    oaid = (String) obj;
                }
                nextGo();
            }
        }
    };

    public static void onApplicationInit(Application application) {
        //初始化oaid (InitEntry)
        try {
            if (CLU.debug || CommonUtils.isAndroid10_OrOver()) {
                // The class is looked up by name, so a missing library becomes a caught Throwable
                // that is only logged.
                Class clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
                Method method = clazz.getDeclaredMethod("InitEntry", Context.class);
                method.invoke(null, application);
                CLU.i(TAG, "init succ");
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "init fail:" + throwable);
        }
    }

    public void initOaid(final Context context) {
        try {
            if (CLU.debug || CommonUtils.isAndroid10_OrOver()) {
                Class idsHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
                Class idsHelperListenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                // Building the proxy with the interface's own class loader makes sure the
                // interface is visible to that loader.
                ClassLoader cl = idsHelperListenerClass.getClassLoader();
                InvocationHandler h = new IIdentifierListener_InvocationHandler(handler);
                Object listener = Proxy.newProxyInstance(cl, new Class[]{idsHelperListenerClass}, h);

                Method method = idsHelperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, idsHelperListenerClass);
                int code = (Integer) method.invoke(null, context, true, listener);
                CLU.i(TAG, "code：" + code);
                // Return codes 0 and 1008614 are treated as accepted. The id is then expected
                // through the proxy, with a fallback post after 1.5 seconds. Any other code, or
                // any thrown error, falls through to the immediate callback below.
                if (code == 0 || 1008614 == code) {
                    handler.sendEmptyMessageDelayed(SUCC, 1500);
                    return;
                }
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "MiitHelper oaid error: " + throwable);
        }
        CLU.w(TAG, "不支持，直接回调！");
        handler.sendEmptyMessage(SUCC);
    }


    /**
     * Handles every method invoked on the proxy but acts only on OnSupport. For all methods it
     * returns null.
     */
    public static class IIdentifierListener_InvocationHandler implements InvocationHandler {
        private Handler handler;
        /**
         * Set when the handler is created, so the logged duration runs from proxy setup to the
         * OAID read.
         */
        private long start = System.currentTimeMillis();

        public IIdentifierListener_InvocationHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                if (method.getName().equals("OnSupport")) {
                    boolean supported = (boolean) args[0];
                    Object idSupplier = args[1];
                    CLU.w(TAG, "booleanSupport：" + supported + " idSupplierObject：" + idSupplier);
                    if (idSupplier != null && supported) {
                        // Calls getOAID through the declared type of OnSupport's second parameter,
                        // because that type is known only at run time.
                        String oaid = (String) method.getParameterTypes()[1].getDeclaredMethod("getOAID").invoke(idSupplier);
                        Log.d(TAG, "getOaid耗时: " + (System.currentTimeMillis() - start));
                        if (handler != null) {
                            handler.obtainMessage(SUCC, oaid).sendToTarget();
                        }
                        return null;
                    }
                    // An unsupported result or a missing supplier posts SUCC without obj, so oaid
                    // stays unchanged and the listener is still called.
                    handler.sendEmptyMessage(SUCC);
                }
            } catch (Throwable throwable) {
                Log.e(TAG, "InvocationHandler OnSupport error: " + throwable);
            }
            return null;
        }
    }
}
