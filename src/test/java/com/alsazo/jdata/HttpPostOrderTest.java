package com.alsazo.jdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alsazo.activity.ScreenTest;

/** The coach, field, booking, order and package calls against the running backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HttpPostOrderTest extends ScreenTest {
    String day; // tomorrow, yyMMdd

    @Before
    public void start() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        day = new SimpleDateFormat("yyMMdd").format(tomorrow.getTime());
    }

    static String code(String answer) {
        return httpJson.get_state(answer).getCode();
    }

    String token(String phone) {
        httpPost.account_sendCode(ctx, phone, null);
        httpPost.account_register(ctx, phone, "pass1", backend.codeFor(phone), "");
        return httpJson.login(httpPost.account_login(ctx, phone, "pass1")).getToken();
    }

    // an order of the token's user, as the history lists it
    Order order(String token, String orderid) {
        return httpJson.get_order_info(httpPost.order_info(ctx, token, orderid));
    }

    @Test
    public void coachProfileCountsVisitsAndConsultsAndPagesBlogs() {
        String answer = httpPost.coach_info(ctx, "1");
        Coach coach = httpJson.get_coach_info(answer);
        assertEquals("王建国", coach.getCoach_name());
        assertEquals("1", coach.getVisit_count());
        assertEquals(2, httpJson.get_coach_field(answer).size());
        assertEquals(2, httpJson.get_coach_teachtag(answer).size());
        assertEquals(2, httpJson.get_coach_servicetag(answer).size());
        assertEquals(2, httpJson.get_coach_comment(answer).size());
        assertEquals("耐心细致", httpJson.get_coach_comment_tag(answer).get(0).getTag());
        assertEquals("0", code(httpPost.coach_info(ctx, "99")));

        assertEquals("1", code(httpPost.coach_consult(ctx, "1")));
        coach = httpJson.get_coach_info(httpPost.coach_info(ctx, "1"));
        assertEquals("2", coach.getVisit_count());
        assertEquals("1", coach.getConsult_count());

        Coach_blog blogs = httpJson.get_coach_blog(httpPost.coach_blogs(ctx, "1", "", "1"));
        assertEquals(2, blogs.getList().size());
        assertEquals("blog1.png", blogs.getList().get(0).getPic1());
        assertEquals(0, httpJson.get_coach_blog(httpPost.coach_blogs(ctx, "1", "", "2")).getList().size());
    }

    @Test
    public void fieldProfileNamesItsCoachesAndFieldListIsNearThePoint() {
        String answer = httpPost.field_info(ctx, "1");
        Field field = httpJson.get_field_info(answer);
        assertEquals("天府训练场", field.getField_name());
        assertEquals("field1a.png|field1b.png", field.getPictures());
        assertTrue(field.getResourceServer().endsWith("/test/res/"));
        assertEquals("1", httpJson.get_field_coach_list(answer).get(0).getCoachid());
        assertEquals("0", code(httpPost.field_info(ctx, "99")));

        assertEquals(3, httpJson.get_field_list(httpPost.field_list(ctx, "", "30.663", "104.072")).size());
        assertEquals(0, httpJson.get_field_list(httpPost.field_list(ctx, "", "39.9", "116.4")).size());
    }

    @Test
    public void slotIsBookedUntilFullThenRefused() {
        String slots = day + "09-" + day + "10";
        List<Product> products = httpJson.get_productcoach_list(httpPost.coach_product(ctx, "1", slots, "2"));
        assertEquals(2, products.size());
        assertEquals("120", products.get(0).getPrice());
        assertEquals("2", products.get(0).getAvailable_num());

        assertEquals("422", code(httpPost.xc_submit(ctx, "nosuchtoken", "1", "1", slots, "2")));
        assertEquals("1", code(httpPost.xc_submit(ctx, token("13900000001"), "1", "1", slots, "2")));
        assertEquals("1", code(httpPost.xc_submit(ctx, token("13900000002"), "1", "2", day + "09", "3")));
        State full = httpJson.get_state(httpPost.xc_submit(ctx, token("13900000003"), "1", "1", slots, "2"));
        assertEquals("0", full.getCode());
        assertEquals("所选时段已约满或已过", full.getMessage());
        products = httpJson.get_productcoach_list(httpPost.coach_product(ctx, "1", slots, "2"));
        assertEquals("0", products.get(0).getAvailable_num());
        assertEquals("1", products.get(1).getAvailable_num());
    }

    @Test
    public void orderIsPaidOnceDoneAndCancelledOnlyBeforeItStarts() throws Exception {
        String token = token("13900000001");
        httpPost.xc_submit(ctx, token, "2", "2", day + "14-" + day + "15", "3");
        List<Order> history = httpJson.get_order_list(httpPost.order_history(ctx, token));
        assertEquals(1, history.size());
        String id = history.get(0).getOrderid();
        Order order = order(token, id);
        assertEquals("0", order.getStatus());
        assertEquals("青羊训练场", order.getField_name());
        assertEquals(320f, order.getNeed_pay(), 0);
        assertEquals("0", code(httpPost.order_pay(ctx, token, id, "AliPay", "320.0", "car")));

        backend.store.orders.get(id).put("status", "3"); // the coach's side: practice done
        assertEquals("0", code(httpPost.order_pay(ctx, token, id, "AliPay", "1.0", "car")));
        String pay = httpPost.order_pay(ctx, token, id, "AliPay", "320.0", "car");
        assertTrue(new JSONObject(pay).getString("data").contains("out_trade_no=\"" + id + "\""));
        assertEquals("0", code(httpPost.order_cancel(ctx, token, id, "有事")));
        backend.paid(id);
        assertEquals("4", order(token, id).getStatus());

        httpPost.xc_submit(ctx, token, "2", "2", day + "16", "3");
        String second = httpJson.get_order_list(httpPost.order_history(ctx, token)).get(0).getOrderid();
        assertEquals("1", code(httpPost.order_cancel(ctx, token, second, "有事")));
        assertEquals("-1", order(token, second).getStatus());
        assertEquals("0", code(httpPost.order_cancel(ctx, token, second, "有事")));
        assertNull(order(token("13900000002"), second));
    }

    @Test
    public void commentOnAPaidOrderFinishesItAndCountsOnTheCoach() throws Exception {
        String token = token("13900000001");
        httpPost.xc_submit(ctx, token, "1", "1", day + "08", "2");
        String id = httpJson.get_order_list(httpPost.order_history(ctx, token)).get(0).getOrderid();
        assertEquals("0", code(httpPost.order_comment(ctx, token, id, "5.0", "4.0", "很好", "1")));
        backend.store.orders.get(id).put("status", "4"); // practice done and paid

        assertEquals("0", code(httpPost.order_comment(ctx, token, id, "0.0", "4.0", "很好", "1")));
        assertEquals("1", code(httpPost.order_comment(ctx, token, id, "5.0", "4.0", "很好", "1-2")));
        Order order = order(token, id);
        assertEquals("5", order.getStatus());
        assertEquals("很好", order.getComment_content());
        String coach = httpPost.coach_info(ctx, "1");
        assertEquals("很好", httpJson.get_coach_comment(coach).get(0).getContent());
        assertEquals("13", httpJson.get_coach_comment_tag(coach).get(0).getCount());
        assertEquals("3", httpJson.get_coach_info(coach).getComment_num());
        assertEquals("0", code(httpPost.order_comment(ctx, token, id, "5.0", "4.0", "再评", "")));
    }

    @Test
    public void searchFindsCoachesWithFreeSlotsAndRequestWaitsForAGrab() {
        String token = token("13900000001");
        String answer = httpPost.xc_zjl(ctx, token, null, "30.663", "104.072", day + "09", "2");
        List<ProductSearch> found = httpJson.get_productsearch_list(answer);
        assertEquals(3, found.size());
        assertEquals("1", found.get(0).getCoachid());
        assertEquals(1, httpJson.get_productsearch_list(httpPost.xc_zjl(ctx, token, "3", "0", "0", day + "09", "2")).size());
        assertEquals(0, httpJson.get_productsearch_list(httpPost.xc_zjl(ctx, token, null, "39.9", "116.4", day + "09", "2")).size());
        assertEquals(3, backend.store.searches.size());

        String ids = found.get(0).getProduct_list().get(0).getProductid() + "-" + found.get(1).getProduct_list().get(0).getProductid();
        assertEquals("1", code(httpPost.xc_request(ctx, token, ids)));
        Order request = httpJson.get_order_list(httpPost.order_history(ctx, token)).get(0);
        assertEquals("0.1", request.getStatus());
        assertEquals(day + "09", request.getOrder_date());
        assertEquals("0", code(httpPost.xc_request(ctx, token, "1_2_" + day + "99")));
    }

    @Test
    public void packageIsBoughtUnpaidThenListedAsTheUsersAndPaid() throws Exception {
        String token = token("13900000001");
        List<Package> packages = httpJson.get_package_list(httpPost.package_list(ctx));
        assertEquals(3, packages.size());
        assertEquals("1", packages.get(0).getNeed_bind());
        assertEquals("0", code(httpPost.package_buy(ctx, token, "1", null)));

        Package_buy bought = httpJson.get_package_buy(httpPost.package_buy(ctx, token, "1", "2"));
        assertEquals(4800f, bought.getNeed_pay(), 0);
        List<User_package> mine = httpJson.get_user_package(httpPost.account_info(ctx, token));
        assertEquals(1, mine.size());
        assertEquals("0", mine.get(0).getStatus());
        assertEquals("2", mine.get(0).getBind_coach());
        assertEquals(bought.getOrderid(), mine.get(0).getOrderid());

        assertEquals("1", code(httpPost.order_pay(ctx, token, bought.getOrderid(), "AliPay", bought.getNeed_pay() + "", "package")));
        backend.paid(bought.getOrderid());
        assertEquals("1", httpJson.get_user_package(httpPost.account_info(ctx, token)).get(0).getStatus());
        assertEquals("0", code(httpPost.order_pay(ctx, token, bought.getOrderid(), "AliPay", "4800.0", "package")));
    }
}
