/*
 * Provides fixed code/name lookup tables for sex, exam subject, lesson time slot, order status and
 * lesson count, and each table is built as a new list on every call. Each table has helpers that
 * map a list index to its code or name, and a code back to its name, by scanning the list in
 * order; sex also maps a code to its index. An index outside the list, or a code not in it, yields
 * null, or -1 from sexPostion. list2Items and items2List convert between a Dic list and an array
 * of names.
 */
package com.alsazo.cofig;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的字典数据
 */
public class Dic {

    /**
     * Codes are matched with String.equals in every lookup, so "08" and "8" are different codes.
     */
    private String    code;  // 唯一id
    private String    name;    // 名称

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }



    /**
     *性别
     *
     */

    public static List<Dic> sex (){
        // List order carries meaning: index 0 is code "0" (女) and index 1 is code "1" (男), and the
        // index helpers below rely on this order.
        List<Dic> list=new ArrayList<Dic>();
        Dic  item=new Dic();
        item.setName("女");
        item.setCode("0");
        list.add(item);
        item=new Dic();
        item.setName("男");
        item.setCode("1");
        list.add(item);
        return list;
    }

    /**
     * The scan acts as a bounds-checked get: an index of 1 returns "1", while 2 or -1 matches no
     * position and returns null instead of throwing.
     */
    public static String sexCode(int selectIndex) {
        List<Dic> list=sex();
        String code=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                code=list.get(i).getCode();
                break;
            }
        }
        return code;
    }

    public static String sexName(int selectIndex) {
        List<Dic> list=sex();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }
    /**
     * The code is the receiver of equals, so a null code is not allowed here; an unknown code such
     * as "2" returns null.
     */
    public static String sexName(String code) {
        List<Dic> list=sex();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(code.equals(list.get(i).getCode())){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }
    /**
     * 根据code 获取索引
     * @param code
     * @return
     */

    public static int sexPostion(String code) {
        // Maps a code back to its list position: "1" returns 1, and a code not in the table
        // returns -1.
        List<Dic> list=sex();
        int index=-1;
        for(int i=0;i<list.size();i++){
            if(code.equals(list.get(i).getCode())){
                index=i;
                break;
            }
        }
        return index;
    }






    /**
     *考试科目
     *
     */

    public static List<Dic> subject (){
        // Index and code differ in this table: index 0 has code "2" and index 1 has code "3", so
        // SubjectCode(0) returns "2".
        List<Dic> list=new ArrayList<Dic>();
        Dic  item=new Dic();
        item.setName("科目二场地");
        item.setCode("2");
        list.add(item);
        item=new Dic();
        item.setName("科目三路考");
        item.setCode("3");
        list.add(item);
        return list;
    }

    public static String SubjectCode(int selectIndex) {
        List<Dic> list=subject();
        String code=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                code=list.get(i).getCode();
                break;
            }
        }
        return code;
    }

    public static String SubjectName(int selectIndex) {
        List<Dic> list=subject();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }
    /**
     * Looks up by code, not by index, so SubjectName("2") returns the first entry, while
     * SubjectName("0") returns null.
     */
    public static String SubjectName(String code) {
        List<Dic> list=subject();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(code.equals(list.get(i).getCode())){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }


    /**
     *常用 时间
     *
     */

    public static List<Dic> time (){
        // Twelve hourly slots from 08 to 19, each coded by its two-digit start hour with the
        // leading zero kept; timeName("08") returns "08:00-08:45", but timeName("8") returns null.
        List<Dic> list=new ArrayList<Dic>();
        Dic  item=new Dic();
        item.setName("08:00-08:45");
        item.setCode("08");
        list.add(item);
        item=new Dic();
        item.setName("09:00-09:45");
        item.setCode("09");
        list.add(item);
        item=new Dic();
        item.setName("10:00-10:45");
        item.setCode("10");
        list.add(item);
        item=new Dic();
        item.setName("11:00-11:45");
        item.setCode("11");
        list.add(item);
        item=new Dic();
        item.setName("12:00-12:45");
        item.setCode("12");
        list.add(item);
        item=new Dic();
        item.setName("13:00-13:45");
        item.setCode("13");
        list.add(item);
        item=new Dic();
        item.setName("14:00-14:45");
        item.setCode("14");
        list.add(item);
        item=new Dic();
        item.setName("15:00-15:45");
        item.setCode("15");
        list.add(item);
        item=new Dic();
        item.setName("16:00-16:45");
        item.setCode("16");
        list.add(item);
        item=new Dic();
        item.setName("17:00-17:45");
        item.setCode("17");
        list.add(item);
        item=new Dic();
        item.setName("18:00-18:45");
        item.setCode("18");
        list.add(item);
        item=new Dic();
        item.setName("19:00-19:45");
        item.setCode("19");
        list.add(item);
        return list;
    }

    public static String timeCode(int selectIndex) {
        List<Dic> list=time();
        String code=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                code=list.get(i).getCode();
                break;
            }
        }
        return code;
    }

    public static String timeName(int selectIndex) {
        List<Dic> list=time();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }
    public static String timeName(String code) {
        List<Dic> list=time();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(code.equals(list.get(i).getCode())){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }

     /**
     *订单状态
     *
     */

    public static List<Dic> orderStatus (){
        // Index order differs from code order: index 0 is "0.1", index 1 is "0" and the last
        // index, 7, is "-1", so orderStatusCode(7) returns "-1". Codes are compared as strings, so
        // "0.1" must match exactly.
        List<Dic> list=new ArrayList<Dic>();
        Dic  item=new Dic();
        item.setName("等待抢单");
        item.setCode("0.1");
        list.add(item);
        item=new Dic();
        item.setName("等待接单");
        item.setCode("0");
        list.add(item);
        item=new Dic();
        item.setName("等待练车");
        item.setCode("1");
        list.add(item);
        item=new Dic();
        item.setName("开始练车");
        item.setCode("2");
        list.add(item);
        item=new Dic();
        item.setName("练车完成");
        item.setCode("3");
        list.add(item);
        item=new Dic();
        item.setName("等待评价");
        item.setCode("4");
        list.add(item);
        item=new Dic();
        item.setName("订单完成");
        item.setCode("5");
        list.add(item);
        item=new Dic();
        item.setName("订单已取消");
        item.setCode("-1");
        list.add(item);
        return list;
    }

    public static String orderStatusCode(int selectIndex) {
        List<Dic> list=orderStatus();
        String code=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                code=list.get(i).getCode();
                break;
            }
        }
        return code;
    }

    public static String orderStatusName(int selectIndex) {
        List<Dic> list=orderStatus();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }
    public static String orderStatusName(String code) {
        List<Dic> list=orderStatus();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(code.equals(list.get(i).getCode())){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }




    /**
     *预约数量
     *
     */

    public static List<Dic> amount (){
        // Codes "1" to "4" sit at indices 0 to 3, so amountCode(i) returns i+1 as a string, e.g.
        // amountCode(2) returns "3".
        List<Dic> list=new ArrayList<Dic>();
        Dic  item=new Dic();
        item.setName("1个学时");
        item.setCode("1");
        list.add(item);
        item=new Dic();
        item.setName("2个学时");
        item.setCode("2");
        list.add(item);
        item=new Dic();
        item.setName("3个学时");
        item.setCode("3");
        list.add(item);
        item=new Dic();
        item.setName("4个学时");
        item.setCode("4");
        list.add(item);
        return list;
    }

    public static String amountCode(int selectIndex) {
        List<Dic> list=amount();
        String code=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                code=list.get(i).getCode();
                break;
            }
        }
        return code;
    }

    public static String amountName(int selectIndex) {
        List<Dic> list=amount();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(i==selectIndex){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }
    public static String amountName(String code) {
        List<Dic> list=amount();
        String name=null;
        for(int i=0;i<list.size();i++){
            if(code.equals(list.get(i).getCode())){
                name=list.get(i).getName();
                break;
            }
        }
        return name;
    }



    /**
     * Produces the names in list order in an array of the same length; an empty list gives an
     * empty array.
     */
    public static String[] list2Items(List<Dic> list){
        String[] items=new String[list.size()];
        for(int i=0;i<list.size();i++){
            items[i]=list.get(i).getName();
        }
        return items;
    }
    /**
     * The codes assigned here are index strings "0", "1" and so on, not the tables' own codes, so
     * items2List(list2Items(subject())) yields codes "0" and "1" rather than "2" and "3".
     */
    public static List<Dic> items2List(String[] items){
        List<Dic> list=new ArrayList<Dic>();
        for(int i=0;i<items.length;i++){
            Dic  item=new Dic();
            item.code=i+"";
            item.name=items[i];
            list.add(item);
        }
        return list;
    }




}
