/*
 * Downloads a weather XML document for a city, parses it into SimpleWeatherinfo entries and
 * chooses the one that best fits a district. The public getWeather(city, district) strips a
 * trailing 市/县/区 from both names and turns the city into pinyin. The private getWeather then
 * builds the URL from BASICHTTP, downloads it through connServerForResult and reads the attributes
 * of each city element. Matching runs in two passes and falls back to the first entry. The static
 * getWeatherStateIcon maps a numeric state code to a day or night drawable, and getTimeFormat
 * reports the device's 12/24-hour setting.
 */
package com.nortanix.app.jiawa.act.weather;

import android.content.Context;
import android.provider.Settings;
import android.util.Xml;

import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.tools.PinYinUtil;
import com.nortanix.app.jiawa.tools.ShareUtil;
import com.nortanix.app.jiawa.xutils.SimilarityUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class WeatherTool{
    /**
     * The host can be replaced through the system property jiawa.weather; {0} takes the pinyin
     * name, so "abc" gives a URL ending in /wmaps/xml/abc.xml.
     */
    private static String BASICHTTP = System.getProperty("jiawa.weather", "http://flash.weather.com.cn") + "/wmaps/xml/{0}.xml";
    /**
     * Eager singleton; the private constructor means callers must use getIntance.
     */
    private static WeatherTool  instance=new WeatherTool();
    private final static String FORMAT = "^[a-z,A-Z].*$";
    private WeatherTool(){}
    public static WeatherTool getIntance(){
        return instance;
    }
	private static final int TIME_FORMAT_24 = 0;  // 24小时
	private static final int TIME_FORMAT_AM = 1;  // 上午
	private static final int TIME_FORMAT_PM = 2;  // 下午

	/**获取时间显示格式
	 * @return 0:24小时, 1:AM, 2:PM
	 */
	public int getTimeFormat(Context context) {
		String strTimeFormat = android.provider.Settings.System.getString(context
				.getContentResolver(), android.provider.Settings.System.TIME_12_24);
		if (strTimeFormat != null && !strTimeFormat.equals("24")) {
			Calendar c = Calendar.getInstance();
			if (c.get(Calendar.AM_PM) == 0) {//Calendar.AM
				return TIME_FORMAT_AM;
			} else {
				return TIME_FORMAT_PM;
			}
		} else {
			return TIME_FORMAT_24;
		}
	}
    private SimpleWeather getWeather(String cnpy) {
        // An empty pinyin name returns null with no network request, so the public getWeather
        // returns null as well.
        if(cnpy.length()==0) return null;
        String strurl = MessageFormat.format(BASICHTTP, cnpy);
        String result = connServerForResult(strurl);
        SimpleWeather weather = null;
        try {
            // An empty response skips parsing, and the method returns null.
            if(result.length()> 0){
                weather = new SimpleWeather();
                List<SimpleWeatherinfo> lst = new ArrayList<SimpleWeatherinfo>();
                weather.setWeatherinfos(lst);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(result));
                int event = parser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT: // 文档开始事件,可以进行数据初始化处理

                            break;
                        case XmlPullParser.START_TAG: // 开始元素事件

                            String name = parser.getName();
                            if ("city".equals(name)) {
                                // One entry is created per city start tag and added before its
                                // attributes are read, so a city element with no known attributes
                                // still adds an entry with unset fields. Attribute names are
                                // matched exactly, and unknown names are ignored.
                                SimpleWeatherinfo po = new SimpleWeatherinfo();
                                lst.add(po);
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    if (parser.getAttributeName(i).equals("centername")) {
                                        String centername = parser.getAttributeValue(i);
                                        po.setCentername(centername);
                                    }
                                    if (parser.getAttributeName(i).equals("cityname")) {
                                        String cityname = parser.getAttributeValue(i);
                                        po.setCityname(cityname);
                                    }
                                    if (parser.getAttributeName(i).equals("stateDetailed")) {
                                        String stateDetailed = parser.getAttributeValue(i);
                                        po.setStateDetailed(stateDetailed);
                                    }
                                    if (parser.getAttributeName(i).equals("tem1")) {
                                        String tem1 = parser.getAttributeValue(i);
                                        po.setTem1(tem1);
                                    }

                                    if (parser.getAttributeName(i).equals("tem2")) {
                                        String tem2 = parser.getAttributeValue(i);
                                        po.setTem2(tem2);
                                    }
                                    if (parser.getAttributeName(i).equals("temNow")) {
                                        String temNow = parser.getAttributeValue(i);
                                        po.setTemNow(temNow);
                                    }
                                    if (parser.getAttributeName(i).equals("windState")) {
                                        String windState = parser.getAttributeValue(i);
                                        po.setWindState(windState);
                                    }

                                    if (parser.getAttributeName(i).equals("time")) {
                                        String time = parser.getAttributeValue(i);
                                        po.setTime(time);
                                    }
                                    if (parser.getAttributeName(i).equals("humidity")) {
                                        String humidity = parser.getAttributeValue(i);
                                        po.setHumidity(humidity);
                                    }
                                    if (parser.getAttributeName(i).equals("url")) {
                                        String url = parser.getAttributeValue(i);
                                        po.setUrl(url);
                                    }
                                    if (parser.getAttributeName(i).equals("state1")) {
                                        String state1 = parser.getAttributeValue(i);
                                        po.setState1(state1);
                                    }
                                    if (parser.getAttributeName(i).equals("state2")) {
                                        String state2 = parser.getAttributeValue(i);
                                        po.setState2(state2);
                                    }
                                }
                            }
                            break;
                        case XmlPullParser.TEXT: // 文本事件,可以通过parser.getText()获取文本内容

                            break;
                        case XmlPullParser.END_TAG: // 结束元素事件

                            break;
                    }
                    // Advances to the next parse event; tags other than city only move the loop
                    // forward.
                    event = parser.next(); // 进入下一个元素并触发相应事件

                }

                return weather;
            }
        } catch (Exception e) {

        }
        // on a parse error the partly filled result is returned
        return weather;
    }
    public  SimpleWeatherinfo getWeather(String cityName,String distructName){
        cityName=StringUtil.nvl( cityName);
        distructName=StringUtil.nvl( distructName);
        // Removes a single trailing 市, 县 or 区, e.g. "长沙市" becomes "长沙"; only the last character is
        // checked.
        if(cityName.endsWith("市")||cityName.endsWith("县")||cityName.endsWith("区"))
            cityName=cityName.substring(0,cityName.length()-1);
        if(distructName.endsWith("市")||distructName.endsWith("县")||distructName.endsWith("区"))
            distructName=distructName.substring(0,distructName.length()-1);
        // An empty district falls back to the city name, so the first pass still has a name to
        // compare.
        if(distructName.length()==0) distructName=cityName;
        String citypinyin=PinYinUtil.getPinYin(cityName);
        citypinyin = citypinyin.toLowerCase();
        // The pinyin is lower-cased and then reformatted by PinYinUtil before it goes into the
        // URL.
        citypinyin= PinYinUtil.formatCitypinyin(citypinyin);
        SimpleWeather weather=getWeather(citypinyin);
        if(weather!=null){
            List<SimpleWeatherinfo> lst=weather.getWeatherinfos();
            if(lst!=null&&lst.size()>0) {
                Iterator<SimpleWeatherinfo> it=lst.iterator();
                SimpleWeatherinfo info=null;
                // First pass: returns the first entry, in document order, whose city or center
                // name is similar to the district or city, or whose name and the district start
                // with one another.
                while(it.hasNext()){
                    info=it.next();
                    if(SimilarityUtil.isSimEeqal(info.getCityname(),distructName)||SimilarityUtil.isSimEeqal(info.getCityname(),cityName)||
                            SimilarityUtil.isSimEeqal(info.getCentername(),distructName)||SimilarityUtil.isSimEeqal(info.getCentername(),cityName)
                            ||distructName.startsWith(info.getCityname())||distructName.startsWith(info.getCentername())
                            ||info.getCityname().startsWith(distructName)||info.getCentername().startsWith(distructName)){
                        return info;
                    }
                }
                // Second pass with a fresh iterator: accepts an entry whose center name contains
                // "中心" or whose names end with, start with or contain the city name.
                it=lst.iterator();
                while(it.hasNext()){
                    info=it.next();
                    if(info.getCentername().indexOf("中心")>=0||info.getCentername().endsWith(cityName)||info.getCityname().endsWith(cityName)
                            ||info.getCityname().startsWith(cityName)||info.getCityname().contains(cityName))
                        return info;
                }
                // No entry matched either pass, so the first parsed entry is used.
                return lst.get(0 );
            }
        }
        // Null here means the download was empty, parsing produced no list, or the list was empty.
        return null;
    }

    private String connServerForResult(String url) {
        String result = HttpAccess.get(url);
        result = StringUtil.nvl(result);
        return result;
    }

    /**
     * 根据天气状态获得天气图片
     * @param state 天气码
     */
    public static int getWeatherStateIcon(int state){
        // The undefined icon remains when the code is above 31 and not 53, or when the lookup
        // throws.
        int icon = Integer.valueOf(R.drawable.weather_undefined);
        try {
            // ShareUtil.isNight picks between the night_ and day_ drawable sets.
            boolean night = ShareUtil.isNight();
            if(night){
                if(state<=31){
                    // Looks up the drawable by field name through reflection, e.g. state 7 at
                    // night reads night_7; a code such as -1 gives "night_-1", which has no field,
                    // so the exception is swallowed and the default stays.
                    icon = Integer.valueOf(R.drawable.class.getDeclaredField("night_"+state).getInt(null));
                }else if(state==53){
                    // Code 53 uses a direct reference; codes 32 to 52 keep the undefined icon.
                    icon = Integer.valueOf(R.drawable.night_53);
                }
            }else{
                if(state<=31){
                    // Same lookup as the night branch, using day_ names, e.g. day_7 for state 7.
                    icon = Integer.valueOf(R.drawable.class.getDeclaredField("day_"+state).getInt(null));
                }else if(state==53){
                    icon = Integer.valueOf(R.drawable.day_53);
                }
            }

        }catch (Exception e){

        }
        return icon;
    }
}
