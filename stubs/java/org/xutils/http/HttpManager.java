// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// Runs each request with HttpURLConnection on a pool thread and answers its callback on the main thread.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.HttpException;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public final class HttpManager {

    private static final int TIMEOUT_MS = 15000;
    /** Cookies of the requests that use them, kept for the process. */
    private static final CookieManager COOKIES = new CookieManager();

    private final PriorityExecutor executor = new PriorityExecutor(5, true);

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        params.setMethod(HttpMethod.GET);
        return request(params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        params.setMethod(HttpMethod.POST);
        return request(params, callback);
    }

    @SuppressWarnings("unchecked")
    private Callback.Cancelable request(RequestParams params, Callback.CommonCallback<?> callback) {
        HttpTask task = new HttpTask(params, (Callback.CommonCallback<Object>) callback);
        executor.execute(task);
        return task;
    }

    /**
     * The type argument the callback's class gives Callback.CommonCallback, following type variables through its
     * superclasses and interfaces; null when the class does not implement it.
     */
    static Type resultType(Type type, Map<TypeVariable<?>, Type> vars) {
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : null;
        if (raw == null) {
            return null;
        }
        Map<TypeVariable<?>, Type> own = new HashMap<TypeVariable<?>, Type>();
        TypeVariable<?>[] names = raw.getTypeParameters();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            for (int i = 0; i < args.length; i++) {
                own.put(names[i], vars.containsKey(args[i]) ? vars.get(args[i]) : args[i]);
            }
        }
        if (raw == Callback.CommonCallback.class) {
            return own.containsKey(names[0]) ? own.get(names[0]) : Object.class;
        }
        for (Type face : raw.getGenericInterfaces()) {
            Type found = resultType(face, own);
            if (found != null) {
                return found;
            }
        }
        return raw.getGenericSuperclass() == null ? null : resultType(raw.getGenericSuperclass(), own);
    }

    private static final class HttpTask implements Callback.Cancelable, Runnable {

        private final RequestParams params;
        private final Callback.CommonCallback<Object> callback;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;
        /** Set on the main thread once the callback has had its answer. */
        private boolean finished;

        HttpTask(RequestParams params, Callback.CommonCallback<Object> callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                // Each request is tried once, and a failure goes straight to onError, whereas
                // xUtils3 retries a failed request up to the params' retry count.
                finish(load(), null, false);
            } catch (Throwable e) {
                finish(null, e, false);
            }
        }

        private Object load() throws Throwable {
            Type type = resultType(callback.getClass(), Collections.<TypeVariable<?>, Type>emptyMap());
            Class<?> resultClass = type instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) type).getRawType()
                    : type instanceof Class ? (Class<?>) type : Object.class;
            ResponseParser<String> parser = null;
            // Only String and File results are handled without help here, and any other result
            // type must carry @HttpResponse or the request fails. xUtils3 also has built-in
            // loaders for types such as byte[], JSONObject and JSONArray.
            if (resultClass != String.class && resultClass != File.class) {
                HttpResponse annotation = resultClass.getAnnotation(HttpResponse.class);
                if (annotation == null) {
                    throw new IllegalArgumentException("not found @HttpResponse on " + type);
                }
                parser = annotation.parser().newInstance();
            }

            HttpURLConnection conn = (HttpURLConnection) new URL(params.uri).openConnection();
            connection = conn;
            URI uri = params.useCookie ? conn.getURL().toURI() : null;
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(params.method.name());
            if (params.useCookie) {
                for (Map.Entry<String, List<String>> header
                        : COOKIES.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
                    for (String value : header.getValue()) {
                        conn.addRequestProperty(header.getKey(), value);
                    }
                }
            }
            File file = resultClass == File.class ? new File(params.saveFilePath) : null;
            long resumeFrom = file != null && params.autoResume ? file.length() : 0;
            if (resumeFrom > 0) {
                conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
            }
            UriRequest request = new UriRequest(params, conn);
            if (parser != null) {
                parser.beforeRequest(request);
            }
            writeBody(conn);

            int code = conn.getResponseCode();
            if (params.useCookie) {
                COOKIES.put(uri, conn.getHeaderFields());
            }
            if (code < 200 || code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            if (parser != null) {
                parser.afterRequest(request);
            }
            InputStream in = conn.getInputStream();
            try {
                if (file != null) {
                    return saveFile(in, file, resumeFrom > 0 && code == HttpURLConnection.HTTP_PARTIAL,
                            conn.getHeaderField("Content-Disposition"));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                copy(in, body);
                String text = body.toString("UTF-8");
                return parser == null ? text : parser.parse(type, resultClass, text);
            } finally {
                in.close();
            }
        }

        /** A POST sends the body content (JSON or plain text) or else the form of the body parameters. */
        private void writeBody(HttpURLConnection conn) throws Exception {
            String body;
            String contentType;
            if (params.method != HttpMethod.POST) {
                return;
            } else if (params.bodyContent != null) {
                body = params.bodyContent;
                contentType = params.asJsonContent ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8";
            } else if (!params.bodyParams.isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> field : params.bodyParams.entrySet()) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                body = form.toString();
                contentType = "application/x-www-form-urlencoded;charset=UTF-8";
            } else {
                return;
            }
            byte[] bytes = body.getBytes("UTF-8");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }

        private File saveFile(InputStream in, File file, boolean append, String disposition) throws Exception {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            OutputStream out = new FileOutputStream(file, append);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
            int at = disposition == null ? -1 : disposition.indexOf("filename=");
            if (params.autoRename && at >= 0) {
                String name = disposition.substring(at + 9).split(";")[0].trim().replace("\"", "");
                File renamed = new File(dir, new File(name).getName());
                if (name.length() > 0 && file.renameTo(renamed)) {
                    return renamed;
                }
            }
            return file;
        }

        /** Copies the stream, stopping when the request is cancelled. */
        private void copy(InputStream in, OutputStream out) throws Exception {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (cancelled) {
                    throw new Callback.CancelledException("cancelled by user");
                }
                out.write(buffer, 0, n);
            }
        }

        @Override
        public void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            HttpURLConnection conn = connection;
            if (params.cancelFast && conn != null) {
                conn.disconnect();
            }
            finish(null, null, true);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        /** Answers the callback on the main thread; only the first answer is delivered. */
        private void finish(final Object result, final Throwable error, final boolean cancel) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (finished) {
                        return;
                    }
                    finished = true;
                    try {
                        if (cancel) {
                            callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                        } else if (error != null) {
                            callback.onError(error, false);
                        } else {
                            try {
                                callback.onSuccess(result);
                            } catch (Throwable e) {
                                callback.onError(e, true);
                            }
                        }
                    } finally {
                        callback.onFinished();
                    }
                }
            });
        }
    }
}
