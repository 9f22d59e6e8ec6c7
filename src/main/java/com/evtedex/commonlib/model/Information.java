/*
 * Serializable model for fund information, related news and announcements, with a list of tags.
 * Each Tag stores a small color code. A static lookup shared by all tags turns that code into a
 * color int.
 */
package com.evtedex.commonlib.model;

import android.graphics.Color;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基金信息，相关新闻，新闻公告
 */
public class Information implements Serializable {
    public String id; //主键id
    public String content; //发布内容
    public String url; //网址
    public String path; //图片
    public String type;
    public String shareUrl; //分享链接
    public List<Tag> tagList; // 关联标签组

    public String source; // 新闻：源
    public String subject;
    /**
     * tips starts as an empty string, while the other fields start as null.
     */
    public String tips = "";
    public String publishTime;
    public String insertDate;

    public static class Tag implements Serializable {
        /**
         * The map is filled once in the static block and only read afterwards.
         */
        private static final Map<Integer, String> colorMap = new HashMap<>(); //颜色代码到颜色值

        static {
            colorMap.put(1, "#FF5353");
            colorMap.put(2, "#9775E4");
            colorMap.put(3, "#49A5FF");
            colorMap.put(4, "#FF783C");

        }

        public Tag(String name, int color){
            this.name = name;
            this.color = color;
        }

        public String name;
        /**
         * 1=红色
         * 2=紫色
         * 3=蓝色
         * 4=橙色
         */
        public int color;

        /**
         * @return 转换后的真正颜色
         */
        public int getColor(){
            // Codes 1 to 4 map to hex strings that Color.parseColor turns into a color int; any
            // other code, such as 0 or 5, gives Color.TRANSPARENT.
            String colorStr = colorMap.get(color);
            if (colorStr != null){
                return Color.parseColor(colorStr);
            }
            return Color.TRANSPARENT;
        }
    }
}
