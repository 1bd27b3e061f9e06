package com.alsazo.jdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alsazo.cofig.web;
import com.alsazo.activity.ScreenTest;
import com.alsazo.server.Backend;
import com.alsazo.util.UploadFile;
import com.alsazo.util.httpUtil;

/** The network layer's calls against the running backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HttpPostTest extends ScreenTest {

    static String code(String answer) {
        return httpJson.get_state(answer).getCode();
    }

    @Test
    public void registerChecksTheSmsCode() {
        assertEquals("1", code(httpPost.account_sendCode(ctx, PHONE, null)));
        String right = backend.codeFor(PHONE);
        String wrong = right.equals("000000") ? "111111" : "000000";
        State refused = httpJson.get_state(httpPost.account_register(ctx, PHONE, "pass1", wrong, ""));
        assertEquals("0", refused.getCode());
        assertEquals("验证码错误", refused.getMessage());
        assertEquals("1", code(httpPost.account_register(ctx, PHONE, "pass1", right, "")));
        // the phone is now taken; a reset code is what it can get
        assertEquals("0", code(httpPost.account_sendCode(ctx, PHONE, null)));
        assertEquals("1", code(httpPost.account_sendCode(ctx, PHONE, "1")));
    }

    @Test
    public void loginChecksThePasswordAndForgetpasswdChangesIt() {
        signIn();
        assertEquals("0", code(httpPost.account_login(ctx, PHONE, "wrong")));
        User user = httpJson.login(httpPost.account_login(ctx, PHONE, "pass1"));
        assertEquals(PHONE, user.getLoginName());
        assertTrue(user.getToken().length() > 0);
        assertEquals("http://127.0.0.1:" + backend.getPort() + "/test/res/", user.getResourceServer());

        httpPost.account_sendCode(ctx, PHONE, "1");
        assertEquals("0", code(httpPost.account_forgetpasswd(ctx, PHONE, "pass2", "x")));
        assertEquals("1", code(httpPost.account_forgetpasswd(ctx, PHONE, "pass2", backend.codeFor(PHONE))));
        assertEquals("0", code(httpPost.account_login(ctx, PHONE, "pass1")));
        assertEquals("1", code(httpPost.account_login(ctx, PHONE, "pass2")));
    }

    @Test
    public void tokenCallsAnswer422ForABadOrReplacedToken() {
        User user = signIn();
        assertEquals(PHONE, httpJson.get_user_info(httpPost.account_info(ctx, user.getToken())).getLoginName());
        assertEquals("422", code(httpPost.account_info(ctx, "nosuchtoken")));
        assertEquals("1", code(httpPost.account_feedback(ctx, user.getToken(), "多开几个训练场")));
        assertEquals("0", code(httpPost.account_feedback(ctx, user.getToken(), " ")));
        httpPost.account_login(ctx, PHONE, "pass1"); // a new login replaces the old token
        assertEquals("422", code(httpPost.account_feedback(ctx, user.getToken(), "again")));
    }

    @Test
    public void mapProfileListsCoachesAndFieldsNearThePoint() throws Exception {
        String near = post(30.663, 104.072);
        assertEquals(3, httpJson.get_map_profile_coach(near).size());
        assertEquals("王建国", httpJson.get_map_profile_coach(near).get(0).getCoach_name());
        assertEquals(3, httpJson.get_map_profile_field(near).size());
        String far = post(39.9, 116.4);
        assertEquals("1", code(far));
        assertEquals(0, httpJson.get_map_profile_coach(far).size());
        assertEquals(0, httpJson.get_map_profile_field(far).size());
    }

    String post(double lat, double lng) throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("latitude", lat + ""));
        params.add(new BasicNameValuePair("longitude", lng + ""));
        return new httpUtil(ctx).execute_post(web.url_map_profile1(ctx), params);
    }

    @Test
    public void uploadedAvatarIsNamedByTheProfile() throws Exception {
        User user = signIn();
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), Backend.class.getResourceAsStream("res/coach2.png").readAllBytes());
        String answer = UploadFile.uploadFile(web.url_account_avatar(ctx) + "?token=" + user.getToken(), png);
        assertEquals("1", code(answer));
        String file = new JSONObject(answer).getJSONObject("datum").getString("file");

        String put = web.url_account_profile(ctx) + "?token=" + user.getToken() + "&nickName=xy&avatar=" + file;
        assertEquals("1", code(new httpUtil(ctx).execute_put(put, null)));
        User info = httpJson.get_user_info(httpPost.account_info(ctx, user.getToken()));
        assertEquals(file, info.getAvatar());
        assertEquals("xy", info.getNickName());
        assertNotNull(httpUtil.execute_get_bitmap(user.getResourceServer() + info.getAvatar(), true));
    }

    @Test
    public void messageIsReadThenDeleted() {
        String token = signIn().getToken();
        List<Msginfo> list = httpJson.get_msg(httpPost.account_messages(ctx, token, "1")).getList();
        assertEquals(2, list.size());
        Msginfo first = list.get(0);
        assertEquals("0", first.getStatus());
        assertEquals("1", code(httpPost.account_messages_read(ctx, token, first.getId())));
        assertEquals("1", httpJson.get_msg(httpPost.account_messages(ctx, token, "1")).getList().get(0).getStatus());
        assertEquals("1", code(httpPost.account_messages_delete(ctx, token, first.getId())));
        assertEquals(1, httpJson.get_msg(httpPost.account_messages(ctx, token, "1")).getList().size());
        assertEquals("0", code(httpPost.account_messages_read(ctx, token, first.getId())));
    }

    @Test
    public void signupIsSubmittedThenShownByStatus() {
        String token = signIn().getToken();
        assertEquals("0", code(httpPost.account_signup_status(ctx, token)));
        assertEquals("0", code(httpPost.account_signup_submit(ctx, token, "李四", PHONE, "1", "20", "", "成都", "")));
        assertEquals("1", code(httpPost.account_signup_submit(ctx, token, "李四", PHONE, "1", "20", "510100200001010011", "成都", "")));
        String status = httpPost.account_signup_status(ctx, token);
        assertEquals("1", code(status));
        Signup signup = httpJson.get_user_signup(status);
        assertEquals("李四", signup.getName());
        assertEquals("成都", signup.getAddress());
        assertEquals("0", code(httpPost.account_signup_submit(ctx, token, "李四", PHONE, "1", "20", "510100200001010011", "成都", "")));
    }

    @Test
    public void examBookingNeedsEveryField() {
        String token = signIn().getToken();
        assertEquals("0", code(httpPost.account_signup_exam(ctx, token, "李四", PHONE, "2", "", "成都")));
        assertEquals("1", code(httpPost.account_signup_exam(ctx, token, "李四", PHONE, "2", "510100200001010011", "成都")));
    }

    @Test
    public void bannersAndVersionComeFromTheData() {
        String banners = httpPost.banner_list(ctx);
        assertEquals(3, httpJson.get_banner_list(banners).size());
        assertEquals("http://127.0.0.1:" + backend.getPort() + "/test/res/", httpJson.get_banner_resourceServer(banners));
        Version version = httpJson.get_version(httpPost.version(ctx));
        assertEquals("1.0", version.getVersion());
        assertTrue(version.getUrl().endsWith("/test/res/update.apk"));
    }

    @Test
    public void unreachableServerAnswersReadableText() {
        backend.stop();
        String answer = httpPost.version(ctx);
        assertTrue(answer.startsWith("网络连接失败"));
        backend = Backend.start(0);
    }
}
