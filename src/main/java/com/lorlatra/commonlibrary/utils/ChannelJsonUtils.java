/*
 * Static helpers that turn JSON array strings and comma-separated strings into ClueChannel and
 * ImageItem lists, join channel names with "、", test a JSON array for a channelId, and format
 * doubles to two floored decimals. The parsers, joiners and containsChannelId catch every
 * exception, print its stack trace and return what they built so far, so bad input yields an empty
 * or partial result instead of a throw. The get methods only delegate to the parse and split
 * methods, and joinUniqueChannelNames relies on removeDuplicates.
 */
package com.lorlatra.commonlibrary.utils;

import android.annotation.TargetApi;

import com.lzy.imagepicker.bean.ImageItem;
import com.lorlatra.commonlibrary.model.result.ClueChannel;
import com.renbevo.module_base_component.utils.StringUtls;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelJsonUtils {

    /* 将json字符串转为类集合 */
    public static ArrayList<ClueChannel> parseChannels(String channelsJson) {
        // optString returns an empty string for a missing key, so each object element yields a
        // ClueChannel even when it lacks fields.
        ArrayList<ClueChannel> list = new ArrayList<ClueChannel>();
        try {
            if (StringUtls.isEmpty(channelsJson)) {
                return list;
            }
            // Text that is not a JSON array throws here and the empty list comes back; an element
            // that is not an object throws at the cast below, keeping the items added before it.
            JSONArray array = new JSONArray(channelsJson);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    ClueChannel item = new ClueChannel();
                    item.setChannelId(jsonObject.optString("channelId"));
                    item.setChannelName(jsonObject.optString("channelName"));
                    item.setTime(jsonObject.optString("time"));
                    item.setType(jsonObject.optString("type"));
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /* Callers read the channel list under this name. */
    public static ArrayList<ClueChannel> getClueChannelList(String channelsJson) {
        return parseChannels(channelsJson);
    }

    /* Callers read the json image list under this name. */
    public static ArrayList<ImageItem> getImageItemList(String imageItems) {
        return parseImageItems(imageItems);
    }

    /* Callers read the comma-separated image list under this name. */
    public static ArrayList<ImageItem> getStringImageItemList(String value) {
        return splitImageUrls(value);
    }

    /* 将json字符串转为类集合 */
    public static ArrayList<ImageItem> parseImageItems(String imageItems) {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        try {
            if (StringUtls.isEmpty(imageItems)) {
                return list;
            }
            // Same shape as parseChannels: only date, url and audit are filled, and a parse or
            // cast failure keeps the items added before it.
            JSONArray array = new JSONArray(imageItems);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    ImageItem item = new ImageItem();
                    item.date = jsonObject.optString("date");
                    item.url = jsonObject.optString("url");
                    item.audit = jsonObject.optString("audit");
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /* 以"、"分隔符获取渠道名称 */
    public static String joinChannelNames(ArrayList<ClueChannel> list) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (list != null) {
                // appended puts "、" only between names actually written, so null entries leave no
                // stray separator: [A, null, B] gives "A、B".
                boolean appended = false;
                for (int i = 0; i < list.size(); i++) {
                    ClueChannel temp = list.get(i);
                    if (temp != null) {
                        if (appended){
                            stringBuilder.append("、");
                        }
                        stringBuilder.append(temp.getChannelName());
                        appended = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /* 以"、"分隔符获取不重复渠道名称 */
    public static String joinUniqueChannelNames(ArrayList<ClueChannel> list) {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<String> mListString = new ArrayList<String>();
        try {
            // A null list, or a null entry in it, throws here before anything is appended, so the
            // catch leaves an empty string.
            for (int i = 0; i < list.size(); i++) {
                mListString.add(list.get(i).getChannelName());
            }
            // Names are compared for duplicates and the first occurrence keeps its place: names
            // [A, B, A] join to "A、B".
            mListString = removeDuplicates(mListString);
            if (mListString != null) {
                for (int i = 0; i < mListString.size(); i++) {
                    stringBuilder.append(mListString.get(i));
                    if (i != mListString.size() - 1){
                        stringBuilder.append("、");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /* 保留两位小数（向下取整） */
    @TargetApi(9)
    public static String formatTwoDecimals(Double distance) {
        // FLOOR rounds toward negative infinity, not toward zero: 3.14159 gives "3.14" and -1.231
        // gives "-1.24"; the decimal separator follows the default locale.
        String formatNumber_2 = "0.00";
        DecimalFormat decimalFormat_2 = new DecimalFormat(formatNumber_2);
        decimalFormat_2.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat_2.format(distance);
    }

    /* 除以1万后保留两位小数（向下取整） */
    @TargetApi(9)
    public static String formatDividedBy10000(Double distance) {
        // Divides before rounding down: 123456 becomes 12.3456, formatted as "12.34".
        String formatNumber_1 = "0.00";
        DecimalFormat decimalFormat_1 = new DecimalFormat(formatNumber_1);
        decimalFormat_1.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat_1.format(distance / 10000.0);
    }


    //以逗号分割成图片list
    public static ArrayList<ImageItem> splitImageUrls(String value) {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        try {
            if (StringUtls.isEmpty(value)) {
                return list;
            }
            // The regex matches a plain comma; split drops trailing empty pieces, so "a,b," gives
            // two items while "a,,b" gives three, the middle one with an empty url.
            String[] arrays = value.split("\\,");
            if (arrays != null && arrays.length > 0) {
                for (int i = 0; i < arrays.length; i++) {
                    String temp = arrays[i];
                    ImageItem item = new ImageItem();
                    item.url = temp;
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /* 去除数组中的重复数据 */
    @SuppressWarnings("all")
    public static ArrayList removeDuplicates(ArrayList list) {
        // LinkedHashSet keeps first-seen order; the caller's list is cleared and refilled in
        // place, and that same list is returned.
        Set set = new LinkedHashSet();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }


    /* 判断渠道ID是否相同 */
    public static boolean containsChannelId(String channelsJson, String channelId) {
        boolean isContain = false;
        try {
            if (StringUtls.isEmpty(channelsJson)) {
                return isContain;
            }
            // Stops at the first object whose channelId equals the argument; empty or unparsable
            // JSON gives false, and with a non-empty array a null channelId throws in the loop,
            // which the catch also turns into false.
            JSONArray array = new JSONArray(channelsJson);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    String temp = jsonObject.optString("channelId");
                    if (channelId.equals(temp)) {
                        isContain = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isContain;
    }
}
