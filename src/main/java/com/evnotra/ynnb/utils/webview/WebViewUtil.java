/*
 * Helpers that set up an embedded web view and connect page script to native screens. Static
 * methods pull img and video src URLs out of HTML and load a script asset wrapped in a script tag.
 * getJavaScriptInterface hands out a shared JavaScriptInterface whose annotated methods the page
 * calls to open an image gallery, play a video, dial a number, close the page, report a scroll
 * position, or open a linked file by its Content-Type. The bridge is cached in a static field and
 * rebuilt only when the context changes. receiveTopInJava writes into the static CURRENT_KV using
 * the key last set through getJavaScriptInterface.
 */
package com.evnotra.ynnb.utils.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.activity.neplayer.NEVideoPlayerActivity;
import com.evnotra.ynnb.education_course.activity.CourseImageGalleryActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.KeyValueVO;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 针对webview的工具类
 */

public class WebViewUtil {

    /**
     * Single bridge shared by all callers; getJavaScriptInterface replaces it only when a
     * different Context is passed.
     */
    private static JavaScriptInterface javascriptInterface;
    /**
     * Opening markup for wrapping an HTML fragment. Its CSS caps every element at full width and
     * gives img and video auto height, so content scales to fit the view. The div, body and html
     * it opens are closed by WEBWIEW_TAIL_STRING.
     */
    public static final String WEBWIEW_HEAD_STRING = "<!DOCTYPE html><html><head lang='en'><meta charset='UTF-8'><title></title><style>body{width:100%;}*{max-width:100%!important;margin:0;padding:0;box-sizing:border-box!important;word-wrap:break-word!important;word-break:break-all}.guidance-class-item_subject_detail{margin:0 20px 15px}p{clear:both;padding:0;margin:0;min-height:1em;white-space:normal}img,video{max-width:100%!important;height:auto!important}blockquote{margin:0;padding-left:10px;border-left:3px solid #dbdbdb}ol,ul,dl{*margin-right:0;padding:0 0 0 30px}hr{border:0;border-top:1px solid #ccc}td, th{word-wrap: break-word;word-break: break-all;border: 1px solid #DDD;}</style></head><body><div class='guidance-class-item_subject_detail' style='position:relative;'>";
    public static final String WEBWIEW_TAIL_STRING = "</div></body></html>";
    public static final String JS_INTERFACE_ALIAS = "dealJsListner";

    /**
     * Last scroll position the page reported through receiveTopInJava, stored against the bridge's
     * key. It is static, so readers only ever see the most recent report from any page.
     */
    public static KeyValueVO CURRENT_KV = new KeyValueVO();

    /**
     * 初始化WebView配置
     *
     * @param view
     */
    public static void initWebSetting(WebView view) {
        WebSettings settings = view.getSettings();
        // JavaScript must be on for the page to reach the bridge methods of JavaScriptInterface.
        settings.setJavaScriptEnabled(true);//设置js代码支持
        settings.setDomStorageEnabled(true);//设置html5本地存储功能支持
        settings.setDefaultTextEncodingName("utf-8");//设置默认字符编码
        settings.setAllowFileAccess(true);//设置允许从文件系统中访问文件
        settings.setAppCacheEnabled(true);//设置启动应用的缓存
    }

    /**
     * 获取网页中的图片地址
     */
    public static List<String> getImgStr(String htmlStr) {
        String img = "";
        List<String> pics = new ArrayList<>();
        Pattern p_image;
        Matcher m_image;
        // The outer pattern finds img tags case-insensitively. Its greedy .* does not cross line
        // breaks but otherwise runs to the last src on the line, so several tags on one line form
        // a single match. The inner loop still collects every src within that span.
        Pattern image_pattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher imageMatcher = image_pattern.matcher(htmlStr);
        while (imageMatcher.find()) {
            // 得到<img />数据
            img = imageMatcher.group();

            // 匹配<img>中的src数据
            p_image = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");
            // Group 1 is the text after src=, ending at a double quote, a closing bracket or
            // whitespace. For <img src="a.png" alt="x"> it gives a.png, and for <img src=b.png> it
            // gives b.png. Single quotes are kept, so src='c.png'> gives 'c.png'. This inner
            // pattern is case-sensitive, so SRC= is not matched.
            m_image = p_image.matcher(img);
            while (m_image.find()) {
                pics.add(m_image.group(1));
                LogUtils.e("网页中图片地址","============url==" + m_image.group(1));
            }
        }
        // URLs come back in document order; the list is empty when no tag matches.
        return pics;
    }

    /**
     * 获取网页中的视频地址
     */
    public static List<String> getVideoStr(String htmlStr) {
        String video = "";
        List<String> pics = new ArrayList<>();
        Pattern p_video;
        Matcher m_video;
        // Same two-step extraction as getImgStr, applied to video tags, with results in document
        // order.
        Pattern video_pattern = Pattern.compile("<video.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher videoMatcher = video_pattern.matcher(htmlStr);
        while (videoMatcher.find()) {
            // 得到<video />数据
            video = videoMatcher.group();

            // 匹配<video>中的src数据
            p_video = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");
            m_video = p_video.matcher(video);
            while (m_video.find()) {
                pics.add(m_video.group(1));
            }
        }
        return pics;
    }

    /**
     * 获得JavaScriptInterface单例
     */
    public static JavaScriptInterface getJavaScriptInterface(Context mContext, List<String> picsList, String key) {
        // Reference comparison: a new bridge starts with an empty list and no key, so the old ones
        // are dropped.
        if (javascriptInterface == null || javascriptInterface.context != mContext) {
            javascriptInterface = new JavaScriptInterface(mContext);
        }
        // The setters ignore empty values, so a reused bridge keeps its earlier list or key. For
        // example, key "a" followed by key "" leaves "a".
        javascriptInterface.setPicsList(picsList);
        javascriptInterface.setKey(key);
        return javascriptInterface;
    }

    /**
     * 通过JavaScriptInterface单例与WebView进行交互
     *
     * @See JavaScriptInterface
     */
    public static final class JavaScriptInterface {

        private Context context;
        private List<String> picsList = new ArrayList<>();
        private String key;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        public void setPicsList(List<String> picsList) {
            if (!BaseUtil.isEmpty(picsList)) {
                this.picsList = picsList;
            }
        }

        public void setKey(String key) {
            if (!BaseUtil.isEmpty(key)) {
                this.key = key;
            }
        }

        /**
         * 打开图片
         *
         * @param img
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Index of the tapped URL in picsList. With duplicates the last match wins, and an
            // unknown URL leaves 0, so the gallery opens at the first image.
            int currentItem = 0;
            Log.e("点击的图片地址=======", "====" + img);
            for (int i = 0; i < picsList.size(); i++) {
                if (img.equals(picsList.get(i))) {
                    currentItem = i;
                }
            }

            Bundle bundle = new Bundle();
            Log.e("图片=======", "picsList====" + picsList.get(currentItem));
            // The whole list and a start position are passed so the gallery can page through every
            // image.
            bundle.putStringArrayList("picsList", (ArrayList<String>) picsList);
            bundle.putInt("position",currentItem);
            TransitionUtil.startActivity(context, CourseImageGalleryActivity.class, bundle);

        }

        @android.webkit.JavascriptInterface
        public void callVideoPlayer(String videoUrl){
            LogUtils.e("====videoUrl====" + videoUrl);
            // Network is checked first. On wifi the player starts at once; otherwise a dialog
            // warning about data charges asks the user to confirm.
            if (CommonUtil.isNetworkOpened()) {//网络连接成功

                if (CommonUtil.isWifiConnected(context)) {//wifi已开
                    LogUtils.e("wifi下观看");
                    Bundle bundle = new Bundle();
                    bundle.putString("videoPath", videoUrl);
                    // Hardware decoding and on-demand mode keys for the player; openFileByNative
                    // passes the same three values.
                    bundle.putString("decode_type", "hardware");
                    bundle.putString("media_type", "videoondemand");
                    TransitionUtil.startActivity(context, NEVideoPlayerActivity.class, bundle);

                } else {

                    final AlertDialog alertDialog = new AlertDialog(context);
                    alertDialog.setDisplayMsg("温馨提示", "您当前不在wifi环境下，观看视频将产生流量费用，是否继续观看？", false);
                    alertDialog.setNegative("取消观看", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositive("继续观看", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                            Bundle bundle = new Bundle();
                            bundle.putString("videoPath", videoUrl);
                            bundle.putString("decode_type", "hardware");
                            bundle.putString("media_type", "videoondemand");
                            TransitionUtil.startActivity(context, NEVideoPlayerActivity.class, bundle);
                        }
                    });
                    alertDialog.show();
                }

            } else {
                Toast.makeText(context, "网络断开，请检查网络！", Toast.LENGTH_LONG).show();
            }
        }

        @android.webkit.JavascriptInterface
        public void receiveTopInJava(int top) {
            // The key comes from the last non-empty setKey, and the pixel offset is stored as a
            // string.
            CURRENT_KV.setKey(key);
            CURRENT_KV.setValue(String.valueOf(top));
        }

        /**
         * call telephone app
         *
         * @param phoneNumberUrl
         */
        @android.webkit.JavascriptInterface
        public void callTelephone(String phoneNumberUrl) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumberUrl));
            context.startActivity(intent);
        }

        /**
         * 调试使用，查看html源码
         */
        @android.webkit.JavascriptInterface
        public void showSource(String html) {
            LogUtils.i("WebView html content：" + html);
        }

        /**
         * 给 JavaScript 调用的关闭当前 context(WebView 所在页面 Activity) 的接口
         */
        @android.webkit.JavascriptInterface
        public void jsFinishWebView() {
            // Only an Activity can be finished; for any other context this does nothing.
            if (this.context instanceof Activity) {
                ((Activity) this.context).finish();
            }
        }

        /**
         * 给js调的方法，按链接的Content-Type打开文件
         *
         * @param url
         */
        @JavascriptInterface
        public void openFileByNative(String url) {
            // Null, empty or whitespace-only URLs are ignored.
            if (!BaseUtil.isEmptyTrim(url)) {
                // The scheme is checked ignoring case, so TEL:123 also opens the dialer. The
                // new-task flag lets the start work from a context that is not an Activity.
                if (url.toLowerCase().startsWith("tel:")) {
                    // 获取电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Only URLs starting with "http", which includes https, go further; anything
                    // else is dropped without feedback.
                    if (!BaseUtil.isEmpty(url) && url.startsWith("http")) {
                        String contentType = "";
                        OkHttpClient client = new OkHttpClient();
                        // HEAD fetches only the headers, which is enough to learn the type without
                        // downloading the file. execute() blocks the calling thread until the
                        // response arrives.
                        Request request = new Request.Builder()
                                .url(url)
                                .head()
                                .build();
                        try {
                            Response response = client.newCall(request).execute();
                            // A non-2xx status is thrown into the catch below, leaving contentType
                            // empty.
                            if (!response.isSuccessful())
                                throw new IOException("Unexpected code " + response);
                            Headers responseHeaders = response.headers();
                            // If Content-Type appears more than once, the last value is kept.
                            for (int i = 0; i < responseHeaders.size(); i++) {
                                if (responseHeaders.name(i).equalsIgnoreCase("Content-Type")) {
                                    contentType = responseHeaders.value(i);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The whole value is compared, ignoring case. An empty type from a failed
                        // request matches none of the branches and falls to the final web view
                        // branch. So does a type carrying parameters such as "; charset".
                        if (contentType.equalsIgnoreCase("application/pdf")) {
                            try {
                                String pdfName = url.substring(url.lastIndexOf("/") + 1);
                                Bundle b = new Bundle();
                                b.putString("name", URLDecoder.decode(pdfName, "UTF-8"));
                                b.putString("url", url);
                                TransitionUtil.startActivity(context, PdfViewerActivity.class, b);
                            } catch (Exception e) {
                                // If decoding throws, the raw undecoded segment is used as the
                                // name instead.
                                String pdfName = url.substring(url.lastIndexOf("/") + 1);
                                Bundle b = new Bundle();
                                b.putString("name", pdfName);
                                b.putString("url", url);
                                TransitionUtil.startActivity(context, PdfViewerActivity.class, b);
                            }
                        } else if (contentType.equalsIgnoreCase("application/x-xls") ||
                                contentType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") ||
                                contentType.equalsIgnoreCase("application/msword") ||
                                contentType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                                contentType.equalsIgnoreCase("application/vnd.ms-powerpoint") ||
                                contentType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                            Bundle b = new Bundle();
                            // Spreadsheet, Word and PowerPoint types open in WebViewActivity
                            // through an online Office viewer page. The file URL is appended
                            // unencoded as its src parameter, and back navigation inside the page
                            // is turned off.
                            b.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + url);
                            b.putBoolean("goBackEnable", false);
                            TransitionUtil.startActivity(context, WebViewActivity.class, b);
                        } else if (contentType.equalsIgnoreCase("video/mp4") || contentType.equalsIgnoreCase("video/mpeg4")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("media_type", "videoondemand");
                            bundle.putString("decode_type", "hardware");
                            bundle.putString("videoPath", url);
                            // Unlike callVideoPlayer, this launch asks for a result, using request
                            // code 100.
                            TransitionUtil.startActivityForResult(context, NEVideoPlayerActivity.class, bundle, 100);
                        } else {
                            // Any other type, including an unknown one, is shown directly in
                            // WebViewActivity.
                            Bundle b = new Bundle();
                            b.putString("webUrl", url);
                            b.putBoolean("goBackEnable", false);
                            TransitionUtil.startActivity(context, WebViewActivity.class, b);
                        }
                    }
                }
            }
        }

    }

    /**
     * 创建MyWebViewClient
     *
     * @return MyWebViewClient
     */
    public static MyWebViewClient getWebViewClicent() {
        // Builds a new client on every call; unlike the bridge, it is not cached.
        return new MyWebViewClient();
    }

    /**
     * 创建绑定指定页面的MyWebViewClient
     *
     * @return MyWebViewClient
     */
    public static MyWebViewClient getWebViewClicent(BaseActivity specialSubjectActivity) {
        // Same as above, but the client is bound to the given activity.
        return new MyWebViewClient(specialSubjectActivity);
    }

    public static String getJSFromAssets(String fileName) {
        String js = "";
        try {
            // The opening tag is added before reading, so if the asset cannot be read the result
            // holds only this tag.
            js += "<script type='text/javascript'>";
            InputStreamReader inputReader = new InputStreamReader(NurseApplicationContext.getContext().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // readLine strips line terminators and lines are joined with none, so the script
            // arrives as a single line.
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }

            js += Result;

            js += "</script>";
            inputReader.close();
            bufReader.close();
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            // Returning from finally hands back js on both paths; an IOException is only logged in
            // the catch.
            return js;
        }
    }
}
