/*
 * Checks the coach and package information screens. One test reaches a coach through a school's
 * coach list and compares every field with the backend's data. Another shows placeholders for a
 * missing name and an introduction of "null", and shows sex "0" as female. The last checks that
 * the package screen formats its extras, and that its coach row opens the coach screen with the
 * same coach.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.jdata.Coach;
import com.alsazo.xueche.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoachDetailsTest extends ScreenTest {

    /**
     * Fixes the contact, school, car type and avatar of the coach, so that only the name, sex and
     * introduction vary from test to test.
     */
    private static Coach coach(String name, String sex, String introduction) {
        Coach c = new Coach();
        c.setCoach_name(name);
        c.setSex(sex);
        c.setIntroduction(introduction);
        c.setMobile("13800000001");
        c.setEmail("wang@example.com");
        c.setSchool("南山驾校");
        c.setCar_type("C1");
        c.setCoach_avatar("coach1.png");
        return c;
    }

    /**
     * Both info screens take the coach as a serializable extra under the key "coach".
     */
    private static Intent intent(Class<?> cls, Coach c) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("coach", c);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void coachInfoShowsEveryField() {
        signIn();
        Intent school = new Intent(ctx, ExcSchoolCoachActivity.class).putExtra("schoolName", "蓉城驾校");
        Activity s = Robolectric.buildActivity(ExcSchoolCoachActivity.class, school).setup().get();
        ListView list = (ListView) s.findViewById(R.id.lv_school_coach);
        // The adapter is set only once the school's coaches arrive, so the click waits for it.
        // Position 1 is the second coach in the list.
        until(() -> list.getAdapter() != null);
        list.performItemClick(null, 1, 1);
        Activity a = Robolectric.buildActivity(ExcCoachInfoActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        ImageView avatar = (ImageView) a.findViewById(R.id.userImageView);
        // The avatar's drawable appearing marks the coach screen as loaded before its fields are
        // read.
        until(() -> avatar.getDrawable() != null);
        // ids and shown are paired by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.coachPhoneView, R.id.coachProvince, R.id.coachCity, R.id.coachNickname, R.id.coachSex,
                R.id.coachEmail, R.id.coachSchool, R.id.coachDriveAge, R.id.coachType, R.id.coachIntroduce};
        String[] shown = {"13800000002", "四川省", "成都市", "刘芳", "女", "liu@school.example", "蓉城驾校", "12", "C2", "女教练，擅长带新手。"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(a, ids[i]));
        }
    }

    @Test
    public void coachInfoFillsGapsAndReadsSexZeroAsFemale() {
        // The name is null and the introduction is the literal text "null"; both get their
        // placeholder text.
        Activity a = Robolectric.buildActivity(ExcCoachInfoActivity.class,
                intent(ExcCoachInfoActivity.class, coach(null, "0", "null"))).setup().get();
        assertEquals("未设置", text(a, R.id.coachNickname));
        assertEquals("女", text(a, R.id.coachSex));
        assertEquals("这个教练很懒，什么也没有留下。", text(a, R.id.coachIntroduce));
    }

    @Test
    public void packageInfoShowsItsExtrasAndTheCoachRowOpensTheCoach() {
        Coach c = coach("王教练", "1", "耐心细致");
        // Price, field name and package total travel as string extras next to the coach.
        Intent in = intent(ExcPackageInfoActivity.class, c).putExtra("price", "2800")
                .putExtra("field_name", "西丽训练场").putExtra("package_total", "30");
        Activity a = Robolectric.buildActivity(ExcPackageInfoActivity.class, in).setup().get();
        assertEquals("教练: 王教练", text(a, R.id.tv_coach_name));
        assertEquals("电话: 13800000001", text(a, R.id.tv_coach_mobile));
        assertEquals("￥ 2800元", text(a, R.id.tv_package_price));
        assertEquals("训练场地: 西丽训练场", text(a, R.id.tv_field));
        // The package total of 30 is shown as lesson hours of 60 minutes each.
        assertEquals("教学课时：30学时 (60分钟/学时)", text(a, R.id.tv_package_type));
        a.findViewById(R.id.rl_coach_dialog).performClick();
        // Clicking the coach row starts the coach info screen and passes the same coach object's
        // data along.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExcCoachInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王教练", ((Coach) next.getSerializableExtra("coach")).getCoach_name());
    }
}
