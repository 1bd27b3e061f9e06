/*
 * Feeds hand-written server answers to the static httpJson parsers and pins down how each one
 * treats missing, mistyped and oddly named fields. JSON numbers come back as text wherever a
 * getter returns String. Several list parsers drop incomplete entries and keep the rest.
 * Single-object parsers either give null or a partly filled object, depending on the parser. Each
 * test builds one answer and often reads it through several parsers.
 */
package com.alsazo.jdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers on answers of the shapes the screens get; JSON is written with ' for ". */
@RunWith(RobolectricTestRunner.class)
public class HttpJsonTest {
    /**
     * Every ' becomes ", so no test value can itself contain an apostrophe.
     */
    private static String j(String s) {
        return s.replace('\'', '"');
    }

    @Test
    public void stateAndLogin() {
        // A numeric code is read back as the string 1.
        State s = httpJson.get_state(j("{'code':1,'message':'ok'}"));
        assertEquals("1", s.getCode());
        // The bare code-only object and text that is not JSON both give null, so callers must test
        // the result.
        assertNull(httpJson.get_state(j("{'code':'1'}")));
        assertNull(httpJson.get_state("<html>"));

        User u = httpJson.login(j("{'code':'1','message':'','token':'t','constant':{'resourceServer':'http://r/'},"
                + "'info':{'userid':'5','mobile':'138','nickname':'n','user_name':'a','user_avatar':'av',"
                + "'sex':'1','create_date':'d','email':'e','status':'0'}}"));
        assertEquals("t", u.getToken());
        assertEquals("http://r/", u.getResourceServer());
        // The login name comes from mobile, not from user_name.
        assertEquals("138", u.getLoginName());
        assertEquals("0", u.getStatus());
        // With token and every info field absent the result is null, while the answer below, with
        // only token, userid and mobile, still yields a User whose other fields, such as nickname
        // and resourceServer, are null.
        assertNull(httpJson.login(j("{'constant':{},'info':{}}")));
        User part = httpJson.login(j("{'token':'t','constant':{},'info':{'userid':'5','mobile':'138'}}"));
        assertEquals("138", part.getLoginName());
        assertNull(part.getNickName());
        assertNull(part.getResourceServer());
    }

    @Test
    public void accountProfileAndSignup() {
        String datum = "'user_avatar':'a.png','invatation_grade':'1','invitation_code':'C','invitation_num':'2',"
                + "'user_name':'n','sex':'0','mobile':'138','userid':'5','recharge':'9','invitation_people':'p',"
                + "'create_date':'d','email':'e','status':'1'";
        User u = httpJson.get_user_info(j("{'datum':{" + datum + ",'nickname':'nk'}}"));
        assertEquals("C", u.getInvitationCode());
        assertEquals("nk", u.getNickName());
        // Unlike login, the same profile without nickname gives null, and so does {}.
        assertNull(httpJson.get_user_info(j("{'datum':{" + datum + "}}")));
        assertNull(httpJson.get_user_info("{}"));

        List<User_package> ps = httpJson.get_user_package(j("{'datum':{'package_list':[{'id':1,'packageid':'p1',"
                + "'subject':'2','userid':'5','create_date':'d','package_available':'3','package_name':'pk',"
                + "'status':'1','orderid':'o1','need_pay':12.5,'bind_coach':'-1'},{'id':2}]}}"));
        // The second package, holding only id, is dropped, leaving one of two; need_pay sent as
        // the number 12.5 reads as the string 12.5.
        assertEquals(1, ps.size());
        assertEquals("12.5", ps.get(0).getNeed_pay());
        assertEquals("-1", ps.get(0).getBind_coach());

        String su = "'age':'20','extra':'null','idcard':'id','mobile':'138','name':'n','sex':'1','userid':'5'";
        // The address is read from the key addresss as spelled; the same answer using address
        // gives null.
        assertEquals("here", httpJson.get_user_signup(j("{'data':{'addresss':'here'," + su + "}}")).getAddress());
        assertNull(httpJson.get_user_signup(j("{'data':{'address':'here'," + su + "}}")));
    }

    @Test
    public void mapProfile() {
        String r = j("{'data':{'coach_list':[{'coachid':'c1','coach_name':'w','teach_score':4.5,'order_num':null,"
                + "'latitude':30.1}],'field_list':[{'fieldid':'f1','field_name':'F','latitude':30.2,'longitude':'120.3'}]}}");
        Map_profile_coach c = httpJson.get_map_profile_coach(r).get(0);
        // Coach entries keep odd values: teach_score 4.5 reads as 4.5, a JSON null order_num reads
        // as the text null, and the absent longitude stays null.
        assertEquals("4.5", c.getTeach_score());
        assertEquals("null", c.getOrder_num());
        assertEquals("30.1", c.getLatitude());
        assertNull(c.getLongitude());
        Map_profile_field f = httpJson.get_map_profile_field(r).get(0);
        // Field coordinates are doubles, and a longitude sent as the text 120.3 is parsed to
        // 120.3.
        assertEquals(120.3, f.getLongitude(), 1e-9);
        // A field holding only fieldid is dropped, leaving an empty list.
        assertEquals(0, httpJson.get_map_profile_field(j("{'data':{'field_list':[{'fieldid':'f1'}]}}")).size());
        // The replace below works because }]}} occurs once in r, at the close of field_list
        // (coach_list ends with }],), so noPlace becomes a second field.
        String noPlace = "{'fieldid':'f2','field_name':'G','latitude':'','longitude':120}";
        // noPlace, with its empty latitude, is dropped, so both parsers return just the first
        // field.
        assertEquals(1, httpJson.get_map_profile_field(r.replace("}]}}", "}," + j(noPlace) + "]}}")).size());
        assertEquals(1, httpJson.get_coach_field(r.replace("}]}}", "}," + j(noPlace) + "]}}")).size());
    }

    @Test
    public void coachProfileCarriesAllItsLists() {
        String r = j("{'code':'1','message':'','data':{'coachid':'c1','coach_name':'w','latitude':'x',"
                + "'visit_count':3,'consult_count':1,'school':'s','car_type':'C1','drive_age':'8',"
                + "'field_list':[{'fieldid':'f1','field_name':'F','latitude':30,'longitude':120}],"
                + "'teachtag_list':[{'id':1,'tag':'t'}],'servicetag_list':[{'id':2,'tag':'v'}],"
                + "'comment_list':[{'attitude_score':5,'content':'good','order_date':'15060108','teach_score':4,'user_name':'u'}],"
                + "'commenttag_list':[{'coachid':'c1','count':2,'id':1,'tag':'nice','tagid':'9'}]}}");
        Coach c = httpJson.get_coach_info(r);
        assertEquals("w", c.getCoach_name());
        assertEquals("3", c.getVisit_count());
        assertEquals("8", c.getDriveAge());
        // latitude x is not a number and reads null, and the absent mobile is null, yet the rest
        // of the profile parses.
        assertNull(c.getLatitude());
        assertNull(c.getMobile());
        // Without coach_name, car_type, drive_age and the lists the result is null, so at least
        // one of them is required.
        assertNull(httpJson.get_coach_info(j("{'data':{'coachid':'c1','visit_count':3,'consult_count':1,'school':'s'}}")));
        // The list parsers read the lists inside the same answer; the integer latitude 30 comes
        // back as 30.0.
        assertEquals(30.0, httpJson.get_coach_field(r).get(0).getLatitude(), 0);
        assertEquals("t", httpJson.get_coach_teachtag(r).get(0).getTag());
        assertEquals("v", httpJson.get_coach_servicetag(r).get(0).getTag());
        assertEquals("15060108", httpJson.get_coach_comment(r).get(0).getOrder_date());
        assertEquals("2", httpJson.get_coach_comment_tag(r).get(0).getCount());
    }

    @Test
    public void fieldProfile() {
        String data = "'field_name':'F','fieldid':'f1','geohash':'g','introduction':'i','address':'a','other':'o',"
                + "'latitude':30.5,'longitude':'bad'";
        Field f = httpJson.get_field_info(j("{'constant':{'resourceServer':'http://r/'},'data':{" + data
                + ",'pictures':'p1.png|p2.png','coach_list':[{'coachid':'c1','coach_name':'w','teach_score':'4'}]}}"));
        assertEquals("http://r/", f.getResourceServer());
        assertEquals("p1.png|p2.png", f.getPictures());
        // latitude is 30.5 in the answer yet reads 0.0 here, where longitude is the unparsable
        // text bad; the Field is still returned, with resourceServer from the top-level constant
        // and pictures kept as one |-joined string.
        assertEquals(0.0, f.getLatitude(), 0);
        Field noPics = httpJson.get_field_info(j("{'constant':{'resourceServer':'r'},'data':{" + data + "}}"));
        assertEquals("a", noPics.getAddress());
        // Without pictures the Field is still built and getPictures is null.
        assertNull(noPics.getPictures());
        // Here {} gives an empty Field rather than null, so callers must check its fields.
        assertNull(httpJson.get_field_info("{}").getField_name());
        // The list holds one full field, its longitude set to 120, and one with only fieldid; only
        // the full one survives.
        assertEquals(1, httpJson.get_field_list(j("{'data':[{" + data.replace("'bad'", "120") + "},{'fieldid':'f2'}]}")).size());

        List<Field_coach> cs = httpJson.get_field_coach_list(j("{'data':{'coach_list':[{'coachid':'c1','teach_score':4}]}}"));
        // A coach in a field's list is kept with its name missing, and the number 4 reads as 4.
        assertEquals("4", cs.get(0).getTeach_score());
        assertNull(cs.get(0).getCoach_name());
    }

    @Test
    public void productsOfACoachAndSearch() {
        String p = "{'coachid':'c1','productid':'p1','date':'15060108','subject':'2','price':80,'used_num':0,"
                + "'total_num':2,'available_num':2}";
        Product one = httpJson.get_productcoach_list(j("{'data':[" + p + "]}")).get(0);
        // price 80 reads as the text 80, and date keeps its digits as text.
        assertEquals("80", one.getPrice());
        assertEquals("15060108", one.getDate());

        String c = "'coach_name':'w','coachid':'c1','teach_score':'4','attitude_score':'5','good_comment':'1',"
                + "'coach_avatar':'a','order_num':'3','has_car':'1','subject_2_price':'80','subject_3_price':'90',"
                + "'school':'s','introduction':'i'";
        List<ProductSearch> l = httpJson.get_productsearch_list(j("{'data':{'coach_list':[{" + c + ",'latitude':30.5,"
                + "'product_list':[" + p + "]},{" + c + ",'product_list':[{'coachid':'c1'}]},{" + c + ",'product_list':[]}]}}"));
        // Only the first of three coaches comes back; the other two lack latitude and have an
        // incomplete or an empty product list.
        assertEquals(1, l.size());
        assertEquals(30.5, l.get(0).getLatitude(), 0);
        // The absent longitude reads 0.0 instead of dropping the coach.
        assertEquals(0.0, l.get(0).getLongitude(), 0);
        assertEquals("p1", l.get(0).getProduct_list().get(0).getProductid());
    }

    @Test
    public void ordersAndPackages() {
        String o = "'coach_name':'w','productid':'p1','user_name':'u','teach_score':'4','coachid':'c1','userid':'5',"
                + "'attitude_score':'5','order_subject':'2','price':80,'coach_avatar':'a','comment_content':'',"
                + "'create_date':'d','user_avatar':'ua','need_pay':'60.5','amount':'1','orderid':'o1','comment_date':'',"
                + "'field_name':'F','order_date':'15060108-15060109','fieldid':'f1','status':'0.1'";
        Order listed = httpJson.get_order_list(j("{'data':{'order_list':[{" + o + "}]}}")).get(0);
        // The list answer carries price but no product_price, so this reads 0; need_pay sent as
        // the text 60.5 parses to 60.5f, and status 0.1 stays text.
        assertEquals(0f, listed.getProduct_price(), 0);
        assertEquals(60.5f, listed.getNeed_pay(), 0);
        assertEquals("0.1", listed.getStatus());
        // Emptying need_pay in the second order drops it, leaving one.
        assertEquals(1, httpJson.get_order_list(j("{'data':{'order_list':[{" + o + "},{" + o.replace("'60.5'", "''") + "}]}}")).size());
        Order info = httpJson.get_order_info(j("{'data':{" + o + ",'product_price':70,'pickup_info':'pi','info':'x'}}"));
        assertEquals(70f, info.getProduct_price(), 0);
        assertEquals("x", info.getInfo());
        // Without info, even with pickup_info present, get_order_info gives null.
        assertNull(httpJson.get_order_info(j("{'data':{" + o + ",'pickup_info':'pi'}}")));

        List<Package> ps = httpJson.get_package_list(j("{'data':[{'packageid':'k1','package_name':'pk','subject_type':'2',"
                + "'subject_num':'10','total_price':'800','need_bind':'1'}]}"));
        assertEquals("1", ps.get(0).getNeed_bind());
        Package_buy b = httpJson.get_package_buy(j("{'data':{'orderId':'o9','need_pay':800}}"));
        // The order id is read from orderId with a capital I; with orderid the object still comes
        // back but its id is null.
        assertEquals("o9", b.getOrderid());
        assertEquals(800f, b.getNeed_pay(), 0);
        assertNull(httpJson.get_package_buy(j("{'data':{'orderid':'o9','need_pay':800}}")).getOrderid());
    }

    @Test
    public void pushExtras() {
        assertEquals("2", httpJson.get_extrastate(j("{'type':'2'}")).getType());
        // {} has no type and gives null.
        assertNull(httpJson.get_extrastate("{}"));
        Extra2 e = httpJson.get_extra2(j("{'type':'2','coach_avatar':'a','date':'15060108-15060109','subject':'2',"
                + "'url':'','coach_name':'w','coachid':'c1'}"));
        assertEquals("15060108-15060109", e.getDate());
        // With date, subject, url, coach_name and coachid missing, the result is null.
        assertNull(httpJson.get_extra2(j("{'type':'2','coach_avatar':'a'}")));
        assertEquals("o1", httpJson.get_extra3(j("{'type':'3','status':'1','url':'','orderid':'o1'}")).getOrderid());
        // Without orderid, get_extra3 gives null.
        assertNull(httpJson.get_extra3(j("{'type':'3','status':'1','url':''}")));
    }

    @Test
    public void bannersMessagesBlogsAndVersion() {
        String b = j("{'data':{'constant':{'resourceServer':'http://r/'},'banner_list':[{'id':1,'link':'l','picture':'p.png','title':'t'}]}}");
        assertEquals("p.png", httpJson.get_banner_list(b).get(0).getPicture());
        // For banners, resourceServer comes from a constant nested inside data, and data without
        // it gives null.
        assertEquals("http://r/", httpJson.get_banner_resourceServer(b));
        assertNull(httpJson.get_banner_resourceServer(j("{'data':{}}")));

        String paging = "'firstPage':true,'lastPage':false,'pageNumber':1,'pageSize':10,'totalPage':2,'totalRow':11";
        Msg m = httpJson.get_msg(j("{'data':{" + paging + ",'list':[{'id':'m1','title':'t','type':'1','content':'c',"
                + "'create_date':'d','userid':'5','status':'0'}]}}"));
        assertEquals("0", m.getList().get(0).getStatus());
        // One item with only id makes the whole list null while the Msg itself is still returned.
        assertNull(httpJson.get_msg(j("{'data':{" + paging + ",'list':[{'id':'m1'}]}}")).getList());

        Coach_blog cb = httpJson.get_coach_blog(j("{'data':{" + paging + ",'list':[{'blogid':'b1','coachid':'c1',"
                + "'content':'c','pic1':'1.png','pic2':'null','pic3':'null','pic4':'null','pic5':'null','pic6':'null'}]}}"));
        assertEquals("1.png", cb.getList().get(0).getPic1());
        // An incomplete blog entry likewise makes getList null.
        assertNull(httpJson.get_coach_blog(j("{'data':{" + paging + ",'list':[{'blogid':'b1','pic1':'1.png'}]}}")).getList());

        assertEquals("2.0", httpJson.get_version(j("{'datum':{'message':'m','type':'1','url':'u','version':'2.0'}}")).getVersion());
        // Without url the version answer gives null.
        assertNull(httpJson.get_version(j("{'datum':{'message':'m','type':'1','version':'2.0'}}")));
    }
}
