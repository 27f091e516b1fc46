/*
 * Reads the integer "code" field of a JSON response text, and treats 0 as success.
 */
package com.telrivo.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    public static boolean isSuccess(String jsonStr) {

        return getResultCode(jsonStr) == 0 ? true : false;
    }

    /**
     * Returns -2 when the text is not a JSON object. optInt gives 0 when "code" is absent or not
     * numeric, so isSuccess also reports success in that case.
     */
    public static int getResultCode(String jsonStr) {
    	int errorCode = -2;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

}
