/*
 * Plain data holders for a province and city list. A ProvinceCity pairs a province code and name
 * with its CityData entries, and each CityData holds a city code and name. CityUtil fills
 * ProvinceCity lists from JSON with Gson, which matches JSON keys to these field names, so the
 * capitalised names must stay exactly as the JSON spells them.
 */
package com.ellerix.yunmei.common.domain;

import java.util.List;

public class ProvinceCityData {
    public List<ProvinceCity> cityData;

    @Override
    public String toString() {
        return "ProvinceCityData{" +
                "cityData=" + cityData +
                '}';
    }

    //城市Bean
    public class ProvinceCity{
        public String ProvinceCode;
        public String ProvinceName;
        public List<CityData> CityArray;

        @Override
        public String toString() {
            return "ProvinceCity{" +
                    "ProvinceCode='" + ProvinceCode + '\'' +
                    ", ProvinceName='" + ProvinceName + '\'' +
                    ", CityArray=" + CityArray +
                    '}';
        }
    }
    //县城Bean
    public class CityData{
        public String CityCode;
        public String CityName;

        @Override
        public String toString() {
            return "CityData{" +
                    "CityCode='" + CityCode + '\'' +
                    ", CityName='" + CityName + '\'' +
                    '}';
        }
    }
}
