/*
 * Wraps a server reply (success flag, error code and message, upload token, an extra string and a
 * data payload held as JSON text) and turns that payload into typed objects, lists or a JSONObject
 * with fastjson. Each conversion checks its input for empty text first, then parses, and passes
 * every typed result to populateIfAbsent. That method uses reflection on public getters and
 * setters to replace null strings, boxed values and collections with defaults. Parse failures are
 * caught and logged rather than thrown: object methods then give null, list methods an empty list,
 * and getAsJsonObject an empty object. The static toArray, jsonToObject and jsonToArray apply the
 * same steps to a string passed in instead of to data.
 */
package com.evnotra.ynnb.vo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础返回消息
 */
public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public BaseResult() {
    }

    /**
     * Getters returning one of these primitive types are skipped by populateIfAbsent, since a
     * primitive can never be null and needs no default.
     */
    private static Class[] PRIMITIVE_TYPE_ARRAY = { int.class, double.class, float.class, long.class, short.class, byte.class, char.class, boolean.class };

    /**
     * 请求成功标示
     */
    private boolean success;
    /**
     * 请求数据成功/失败code
     */
    private String errCode = "";
    /**
     * 上传用的token凭证
     */
    private String uptoken = "";
    /**
     * 请求成功/失败描述
     */
    private String errMsg = "";
    /**
     * 外延参数
     */
    private String externalObject;
    /**
     * 数据内容
     */
    private String data = "";
    /**
     * 是否未登录错误
     */
    private boolean loginErrorFlag;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public boolean isLoginErrorFlag() {
        return loginErrorFlag;
    }

    public void setLoginErrorFlag(boolean loginErrorFlag) {
        this.loginErrorFlag = loginErrorFlag;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getExternalObject() {
        return externalObject;
    }

    public void setExternalObject(String externalObject) {
        this.externalObject = externalObject;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUptoken() {
        return uptoken;
    }

    public void setUptoken(String uptoken) {
        this.uptoken = uptoken;
    }

    /**
     * Parses the whole data text as one object of cla. With empty data a new instance from the
     * no-argument constructor is returned instead, so callers get a default-filled object rather
     * than null; if that instantiation fails, control falls through to the parse below. A parse
     * error is logged and yields null.
     */
    public <T> T toObject(Class<T> cla) {
        T t;
        if (TextUtils.isEmpty(data)) {
            try {
                t = cla.newInstance();
                populateIfAbsent(t);
                return t;
            } catch (InstantiationException e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            }
        }
        try {
            t = JSON.parseObject(data, cla);
            // Fills the properties the JSON left null, e.g. a missing string property becomes ""
            // and a missing Integer becomes 0.
            populateIfAbsent(t);
        } catch (Exception e) {
            LogUtils.e("fastjson解析错误", e.getMessage());
            t = null;
        }
        return t;
    }

    /**
     * Like toObject(Class), but converts only the object stored under key at the top level of
     * data. For data {"user":{...}} and key "user" the inner object is converted; if key is absent
     * the result is a default-filled new instance, not null. A parse error is logged and gives
     * null.
     */
    public <T> T toObject(Class<T> cla, String key) {
        JSONObject jo;
        T t;

        if (TextUtils.isEmpty(data)) {
            try {
                t = cla.newInstance();
                populateIfAbsent(t);
                return t;
            } catch (InstantiationException e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            }
        }

        try {
            JSONObject jObject = JSON.parseObject(data);
            if (jObject.containsKey(key)) {
                jo = jObject.getJSONObject(key);
                t = JSON.toJavaObject(jo, cla);
                populateIfAbsent(t);
            } else {
                t = cla.newInstance();
                populateIfAbsent(t);
            }
        } catch (Exception e) {
            LogUtils.e("fastjson解析错误", e.getMessage());
            t = null;
        }

        return t;
    }

    /**
     * Parses data as a JSON array of clazz and fills each element's null properties; empty data or
     * a parse error gives an empty list.
     */
    public <T> ArrayList<T> toArray(Class<T> clazz) {
        ArrayList<T> o;
        if (TextUtils.isEmpty(data)) {
            o = new ArrayList<>();
        } else {
            try {
                o = (ArrayList<T>) JSON.parseArray(data, clazz);
                if (!BaseUtil.isEmpty(o)) {
                    for (T t : o) {
                        populateIfAbsent(t);
                    }
                }
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
                o = new ArrayList<>();
            }
        }
        return o;
    }

    /**
     * Finds a JSON array inside data by key and parses it as a list of clazz. A plain key is
     * looked up at the top level; a dotted key such as "page.rows" is walked one segment at a
     * time. Empty data, an empty key, a missing key or segment, or a parse error each give an
     * empty list.
     */
    public <T> ArrayList<T> toArray(Class<T> clazz, String key) {
        ArrayList<T> result;
        //为空
        if (TextUtils.isEmpty(data)) {
            result = new ArrayList<>();
        }
        //正常数据
        else if (!TextUtils.isEmpty(key)) {
            //无多级结构
            if (!key.contains(".")) {
                try {
                    // Single-level key: the array is taken from the top-level object and
                    // serialised back to text so parseArray can bind it to clazz.
                    JSONObject jObject = JSON.parseObject(data);
                    if (jObject.containsKey(key)) {
                        JSONArray array = jObject.getJSONArray(key);
                        result = (ArrayList<T>) JSON.parseArray(array.toJSONString(), clazz);
                        if (!BaseUtil.isEmpty(result)) {
                            for (T t : result) {
                                populateIfAbsent(t);
                            }
                        }
                    } else {
                        result = new ArrayList<>();
                    }
                } catch (Exception e) {
                    LogUtils.e("fastjson解析错误", e.getMessage());
                    result = new ArrayList<>();
                }
            }
            //多级返回结构
            else {
                // The dot is escaped because split takes a regular expression, where an unescaped
                // "." would match every character.
                String[] keyArray = key.split("\\.");
                try {
                    //Json对象
                    JSONObject object = JSON.parseObject(data);
                    //数组Json字符串
                    String JsonStr = "[]";
                    //遍历所有的Key
                    for (int i = 0; i < keyArray.length; i++) {
                        String keyItem = keyArray[i];
                        // A missing segment ends the walk at once with an empty list.
                        if (!object.containsKey(keyItem)) {
                            return new ArrayList<>();
                        }
                        //数组字符串
                        JsonStr = object.getString(keyItem);
                        //父节点（不是低阶最后一个节点，就进行父节点转换）
                        if (i < keyArray.length - 1) {
                            // Only segments before the last are descended into, while JsonStr
                            // keeps the text of the segment just read. Trace for key "page.rows"
                            // and data {"page":{"rows":[...]}}: i=0 reads "page" and steps into
                            // that object; i=1 reads the rows text, which is then parsed as the
                            // array.
                            object = object.getJSONObject(keyItem);
                        }
                    }
                    //数组
                    result = (ArrayList<T>) JSON.parseArray(JsonStr, clazz);
                    if (!BaseUtil.isEmpty(result)) {
                        for (T t : result) {
                            populateIfAbsent(t);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("fastjson解析错误", e.getMessage());
                    result = new ArrayList<>();
                }
            }
        } else {//错误数据
            // Data is present but no key was given, so there is nothing to look up and the result
            // is an empty list.
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Returns data as a raw JSONObject for callers that read fields themselves; empty data or a
     * parse failure gives a new empty JSONObject.
     */
    public JSONObject getAsJsonObject() {
        JSONObject o;
        if (TextUtils.isEmpty(data)) {
            o = new JSONObject();
        } else {
            try {
                o = JSON.parseObject(data);
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
                o = new JSONObject();
            }
        }
        return o;
    }

    /**
     * 把json转化为集合- 为了在错误的json中防止数据崩溃退出
     *
     * @param jsonStr
     * @param clazz
     * @param Key
     * @return List<T>
     */
    public static <T> List<T> toArray(String jsonStr, Class<T> clazz, String Key) {
        // Unlike the instance toArray methods, a null or empty jsonStr returns null rather than an
        // empty list; a present string with Key absent, or a parse failure, gives an empty list.
        List<T> List = null;
        //--为null
        if (null != jsonStr && !jsonStr.equals("")) {
            try {
                JSONObject array = JSON.parseObject(jsonStr);
                if (array.containsKey(Key)) {
                    JSONArray arrayObj = array.getJSONArray(Key);
                    List = (ArrayList<T>) JSON.parseArray(arrayObj.toJSONString(), clazz);
                    if (!BaseUtil.isEmpty(List)) {
                        for (T t : List) {
                            populateIfAbsent(t);
                        }
                    }
                } else
                    List = new ArrayList<>();
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
                List = new ArrayList<>();
            }
        }
        return List;
    }

    /**
     * 返回对象- 为了在错误的json数据中防止崩溃退出
     */
    public <T> T jsonToObject(String jsonStr, Class<T> clazz) {
        // Text rejected by StringUtils.isJsonStr is not parsed at all and yields a default-filled
        // new instance of clazz; only a failed parse or a failed instantiation yields null.
        T T = null;
        if (StringUtils.isJsonStr(jsonStr)) {
            try {
                T = JSON.parseObject(jsonStr, clazz);
                populateIfAbsent(T);
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误：" + jsonStr);
                T = null;
            }
        } else {
            try {
                T = clazz.newInstance();
                populateIfAbsent(T);
            } catch (Exception e) {
                LogUtils.e("转换出错");
                T = null;
            }
        }
        return T;
    }

    /**
     * Parses jsonStr only if StringUtils.isJsonArrayStr accepts it; otherwise, or on a parse
     * error, the result is an empty list.
     */
    public <T> ArrayList<T> jsonToArray(String jsonStr, Class<T> clazz) {
        ArrayList<T> List = null;
        if (!StringUtils.isJsonArrayStr(jsonStr)) {
            List = new ArrayList<>();
        } else {
            try {
                List = (ArrayList<T>) JSON.parseArray(jsonStr, clazz);
                if (!BaseUtil.isEmpty(List)) {
                    for (T t : List) {
                        populateIfAbsent(t);
                    }
                }
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
                List = new ArrayList<>();
            }
        }
        return List;
    }

    /**
     * fastjson解析，为null的字段自动填充默认值，防止NullPointException
     *
     * @param o json解析得到的对象
     */
    private static void populateIfAbsent(Object o) {

        //String Boolean Integer Long Double Float
        Class cla = o.getClass();
        // getMethods returns public methods including inherited ones, so getters declared in a
        // superclass are filled too, while non-public getters are never seen.
        Method[] methods = cla.getMethods();
        for (Method method : methods) {
            String methodName = method.getName();
            Class returnClass = method.getReturnType();
            // Only "get" getters without parameters are visited (a boxed value such as Integer also has
            // static ones), so boolean properties read through "is" methods are
            // not filled.
            if (methodName.startsWith("get") && method.getParameterTypes().length == 0) {
                // The property part of the getter name is reused to find the setter: getErrMsg
                // gives ErrMsg and so setErrMsg(String).
                String content = methodName.substring(3);
                if (returnClass.equals(String.class)) {
                    try {
                        // Only a null value is replaced. The setter must take exactly the getter's
                        // return type, otherwise NoSuchMethodException is logged and the property
                        // stays null; each property has its own try, so one failure does not stop
                        // the loop. For example a null Boolean from getIsAdd leads to
                        // setIsAdd(Boolean) being called with false.
                        if (method.invoke(o) == null)
                            cla.getMethod("set" + content, String.class).invoke(o, "");
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Boolean.class)) {
                    try {
                        if (method.invoke(o) == null)
                            cla.getMethod("set" + content, Boolean.class).invoke(o, false);
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Integer.class)) {
                    try {
                        // Integer, Long, Double and Float properties each receive zero of their
                        // own type.
                        if (method.invoke(o) == null)
                            cla.getMethod("set" + content, Integer.class).invoke(o, 0);
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Long.class)) {
                    try {
                        if (method.invoke(o) == null)
                            cla.getMethod("set" + content, Long.class).invoke(o, 0l);
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Double.class)) {
                    try {
                        if (method.invoke(o) == null)
                            cla.getMethod("set" + content, Double.class).invoke(o, 0.0);
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Float.class)) {
                    try {
                        if (method.invoke(o) == null)
                            cla.getMethod("set" + content, Float.class).invoke(o, 0f);
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Short.class)) {
                    try {
                        if (method.invoke(o) == null)
                            cla.getMethod("set" + content, Short.class).invoke(o, (short) 1);
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (returnClass.equals(Character.class)) {
                    try {
                        // A null Character becomes a space.
                        if (method.invoke(o) == null)
                            cla.getMethod("set" + content, Character.class).invoke(o, new Character(' '));
                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    }
                } else if (!(returnClass.equals(Byte.class) || "getClass".equals(methodName) || Arrays.asList(PRIMITIVE_TYPE_ARRAY).contains(returnClass))) {//Byte除外，暂不处理Byte类型。
                    //其他类，如果继承了Collection或者Map，需要动态实例化。
                    try {
                        // Reached for any other reference type apart from Byte and getClass, and
                        // again only a null value is replaced.
                        if (method.invoke(o) == null) {
                            // getInterfaces lists only the interfaces the declared type names
                            // directly, so a declared List or ArrayList both match the List case,
                            // and the new collection is passed to a setter taking that declared
                            // type.
                            List<Class> interfacesList = Arrays.asList(returnClass.getInterfaces());
                            //过滤数组Array还有集合
                            if (!returnClass.isArray()) {
                                // Array properties are left null. Set types get an empty HashSet,
                                // List types an empty ArrayList and Map types an empty HashMap.
                                if (interfacesList.contains(Set.class) || returnClass.equals(Set.class)) {
                                    cla.getMethod("set" + content, returnClass).invoke(o, new HashSet<>());
                                } else if (interfacesList.contains(List.class) || returnClass.equals(List.class)) {
                                    cla.getMethod("set" + content, returnClass).invoke(o, new ArrayList<>());
                                } else if (interfacesList.contains(Map.class) || returnClass.equals(Map.class)) {
                                    cla.getMethod("set" + content, returnClass).invoke(o, new HashMap<>());
                                } else if (!returnClass.isAssignableFrom(cla)) {
                                    //TODO：这么做存在缺陷--递归需要判断是否已经做过了是否停止
                                    cla.getMethod("set" + content, returnClass).invoke(o, returnClass.newInstance());
                                    // Other non-null-able types are created with a no-argument
                                    // constructor and filled recursively. A property whose type
                                    // can hold the owning object is left null, so a type that
                                    // refers back to itself does not recurse.
                                    Object inner = cla.getMethod("get" + content).invoke(o);
                                    // For example a null java.util.Date property receives new
                                    // Date(), the current time, and this recursive pass then skips
                                    // every Date getter because each returns a primitive.
                                    populateIfAbsent(inner);
                                }
                            }
                        }

                    } catch (IllegalAccessException e) {
                        LogUtils.e(e);
                    } catch (InvocationTargetException e) {
                        LogUtils.e(e);
                    } catch (NoSuchMethodException e) {
                        LogUtils.e(e);
                    } catch (InstantiationException e) {
                        // A type without a usable no-argument constructor, such as an interface
                        // other than Set, List or Map, ends up here and its property stays null.
                        e.printStackTrace();
                    }
                }
            }
        }


    }
}
