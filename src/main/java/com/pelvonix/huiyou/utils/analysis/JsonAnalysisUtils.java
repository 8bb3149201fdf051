/*
 * Turns a server response string into a JsonAnalysisModel by checking its top-level "err_code"
 * field. The text "0" marks success; anything else marks failure and copies "err_msg". The second
 * overload also parses the whole response with Gson into the caller's type.
 */
package com.pelvonix.huiyou.utils.analysis;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析
 */
public class JsonAnalysisUtils {
    public static JsonAnalysisModel jsonAnalysis(String result) {
        Gson mGson = new Gson();

        JsonAnalysisModel model = new JsonAnalysisModel();
        try {
            JSONObject resultJson = new JSONObject(result);
            if (resultJson.getString("err_code").equals("0")) {
                // 正确码
                model.setSuccess(true);
            } else {
                model.setSuccess(false);
                model.setMsg(resultJson.getString("err_msg"));
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key ends up here. If err_msg is absent, success is
            // already false but no message is set.
            e.printStackTrace();
        }
        return model;
    }
    public static JsonAnalysisModel jsonAnalysis(String result,Type type) {
        Gson mGson = new Gson();

        JsonAnalysisModel model = new JsonAnalysisModel();
        try {
            JSONObject resultJson = new JSONObject(result);
            if (resultJson.getString("err_code").equals("0")) {
                // 正确码
                model.setSuccess(true);
                // Gson maps the entire response, not a nested field, so the type must describe the
                // top-level object.
                model.setData(mGson.fromJson(result,type));
            } else {
                model.setSuccess(false);
                model.setMsg(resultJson.getString("err_msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
}
