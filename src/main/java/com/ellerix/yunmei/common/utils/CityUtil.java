/*
 * Loads the bundled province and city list from the app's assets and parses it with Gson.
 */
package com.ellerix.yunmei.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellerix.yunmei.common.domain.ProvinceCityData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class CityUtil {

    private static final String FileName = "ProvinceCityNew.json";

    public static ArrayList<ProvinceCityData.ProvinceCity> getCityData(){
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(UIUtils.getContext().getResources().getAssets().open(FileName));
            br = new BufferedReader(isr);
            String line;
            String result = "";
            // Lines are joined without line breaks. JSON allows this because breaks only ever
            // appear as whitespace between its tokens.
            while ((line = br.readLine()) != null){
                result += line;
            }
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type that erasure would otherwise drop. As a
            // result, the file is read as a top-level array of ProvinceCity, not as a
            // ProvinceCityData object.
            Type type = new TypeToken<ArrayList<ProvinceCityData.ProvinceCity>>(){}.getType();
            return gson.fromJson(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (isr != null) isr.close();
                if (br != null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Any failure, such as a missing asset or malformed JSON, ends here with null, so callers
        // must check for null.
        return null;
    }
}
