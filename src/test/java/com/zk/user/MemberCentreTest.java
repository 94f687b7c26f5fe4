/*
 * Exercises the member centre and the screens it opens under Robolectric, starting every test from
 * a logged-out user. The centre() helper builds UserActivity, which starts a login screen. It logs
 * in, hands the login result back to the centre by hand and waits for the centre's rows. Most
 * tests then click a row and get the screen that click started through Ui.open. Later steps of a
 * test read back what earlier steps sent, such as an added contact or a new name. Toasts are reset
 * before asynchronous actions so that each wait sees only the toast of that action.
 */
package com.zk.user;

import static com.solvano.travel.Ui.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melreria.it.view.AddContactActivity;
import com.melreria.it.view.LoginActivity;
import com.melreria.it.view.ModifyCommContactActivity;
import com.melreria.it.view.ModifyMyProfileActivity;
import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        // Clearing the user before each test makes every UserActivity start the login screen
        // first, and centre() and the first test rely on that.
        UserManager.getInstance().setUserInfo(null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The member centre after the member logs in from it. */
    private static UserActivity centre() throws Exception {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        // The centre has no user yet, so the first activity it starts is the login screen; that
        // intent is kept so the result delivered below matches the request.
        Intent loginIntent = shadowOf(centre).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // All tests log in with 13800000001 and 123456. The password test later sets the same
        // password, so later logins still work.
        Ui.logIn(login, "13800000001", "123456");
        Await.until(login::isFinishing);
        // Robolectric does not deliver activity results by itself, so the login's result code and
        // data are passed to the centre together with the original request intent.
        shadowOf(centre).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The order row appears only after the centre has handled the login result, so waiting for
        // it means the centre is ready.
        Await.until(() -> centre.findViewById(R.id.rlayout_ass_center_my_order) != null);
        return centre;
    }

    @Test
    public void theMemberCentreOpensBehindTheLoginAndLogsOut() throws Exception {
        UserActivity left = Robolectric.buildActivity(UserActivity.class).setup().get();
        // A login result with code 2 and no data makes the centre finish instead of showing the
        // member's rows.
        shadowOf(left).receiveResult(shadowOf(left).getNextStartedActivity(), 2, null);
        assertTrue(left.isFinishing());

        UserActivity centre = centre();
        assertEquals("会员中心", text(centre.getWindow().getDecorView(), R.id.tv_ass_center_top_title));
        centre.findViewById(R.id.btn_ass_center_log_out).performClick();
        // Logging out clears the user asynchronously, so the test polls UserManager until the user
        // info is null.
        Await.until(() -> UserManager.getInstance().getUserInfo() == null);
    }

    @Test
    public void frequentContactsAreListedAndAdded() throws Exception {
        UserActivity centre = centre();
        centre.findViewById(R.id.rlayout_ass_center_commonly_user).performClick();
        CommContactActivity contacts = open(centre, CommContactActivity.class);
        ListView list = contacts.findViewById(R.id.lv_commonly_user_other);
        // The contact list is filled after a request, so the wait needs an adapter first and then
        // the one contact the account already has.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        contacts.findViewById(R.id.btn_ass_center_top_right).performClick();
        AddContactActivity add = open(contacts, AddContactActivity.class);
        Ui.type(add, R.id.et_add_commonly_username, "李四");
        Ui.type(add, R.id.et_add_commonly_user_phone, "13900000002");
        Ui.type(add, R.id.et_add_commonly_user_idcard, "440600199202020022");
        add.findViewById(R.id.btn_add_commonly_user).performClick();
        // Saving finishes the add screen once the request returns. The list is then checked on a
        // newly built contacts screen, which loads the contacts again and must show two.
        Await.until(add::isFinishing);
        CommContactActivity again = Robolectric.buildActivity(CommContactActivity.class).setup().get();
        ListView now = again.findViewById(R.id.lv_commonly_user_other);
        Await.until(() -> now.getAdapter() != null && now.getAdapter().getCount() == 2);

        // Position 1 is the contact just added, and it is opened to change its phone number.
        shadowOf(now).performItemClick(1);
        ModifyCommContactActivity modify = open(again, ModifyCommContactActivity.class);
        Ui.type(modify, R.id.et_modify_commonly_user_phone, "13900000003");
        // The reset means that the wait below cannot be satisfied by an earlier toast with the
        // same success text.
        ShadowToast.reset();
        modify.findViewById(R.id.btn_modify_commonly_user).performClick();
        Await.until(() -> "联系人修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackNeedsAtLeastTenCharacters() throws Exception {
        UserActivity centre = centre();
        centre.findViewById(R.id.rlayout_feed_back).performClick();
        UserFeedBackActivity feedback = open(centre, UserFeedBackActivity.class);
        Ui.type(feedback, R.id.et_user_feedback, "太慢了");
        // Three characters are below the minimum, so the check fails at once with a toast.
        feedback.findViewById(R.id.bt_user_feedback).performClick();
        assertEquals("亲~请不要少于10个字", ShadowToast.getTextOfLatestToast());
        // This text has exactly ten characters, the shortest length accepted. The wait passes on
        // either a different toast or the screen finishing, whichever the submission produces.
        Ui.type(feedback, R.id.et_user_feedback, "希望增加长途班次信息");
        feedback.findViewById(R.id.bt_user_feedback).performClick();
        Await.until(() -> !"亲~请不要少于10个字".equals(ShadowToast.getTextOfLatestToast()) || feedback.isFinishing());
    }

    @Test
    public void myTicketOrdersTheirDetailAndPaymentLeftUnpaid() throws Exception {
        UserActivity centre = centre();
        centre.findViewById(R.id.rlayout_ass_center_my_order).performClick();
        com.zk.sellTicket.MyOrderActivity orders = open(centre, com.zk.sellTicket.MyOrderActivity.class);
        ListView list = orders.findViewById(R.id.lv_my_order);
        // the seeded order comes first (the ticket centre's test may add the member's locked ones)
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("佛山", text(row, R.id.tv_item_my_order_origin));
        // Pressing pay on the first row opens PayActivity for that order, with the same order
        // number that the detail screen loads later.
        row.findViewById(R.id.btn_item_my_order_payment).performClick();
        com.zk.sellTicket.PayActivity pay = open(orders, com.zk.sellTicket.PayActivity.class);
        assertEquals("订单号：2026121500001", text(pay.getWindow().getDecorView(), R.id.pay_order_no));
        // The pay button reports synchronously that the payment was not completed, so the order
        // stays unpaid.
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("支付未完成，订单尚未支付", ShadowToast.getTextOfLatestToast());

        shadowOf(list).performItemClick(0);
        com.zk.sellTicket.OrderDetailActivity detail = open(orders, com.zk.sellTicket.OrderDetailActivity.class);
        TextView number = detail.findViewById(R.id.tv_order_detail_order_number);
        // The detail screen fills in the order number after a request, so the test waits for it
        // before rating.
        Await.until(() -> number.getText().toString().contains("2026121500001"));
        detail.findViewById(R.id.btn_ass_center_top_right).performClick();
        // The top-right button opens the rating dialog, taken as the latest dialog shown.
        // Submitting copies its stars and advice into the detail screen's own rating bar and
        // evaluation text.
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        ((TextView) rating.findViewById(R.id.edt_advice)).setText("准时发车");
        rating.findViewById(R.id.btn_subimt).performClick();
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("准时发车", ((TextView) detail.findViewById(R.id.txt_evaluation)).getText().toString());
    }

    @Test
    public void theTaxiCallHistory() throws Exception {
        UserActivity centre = centre();
        centre.findViewById(R.id.rlayout_ass_center_my_history).performClick();
        com.zk.taxi.CallDriverHistoryActivity history = open(centre, com.zk.taxi.CallDriverHistoryActivity.class);
        ListView list = history.findViewById(R.id.taxi_history_lv);
        // The adapter count includes header and footer views, so they are subtracted to count only
        // the calls, and the first call sits at position getHeaderViewsCount().
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("粤E-T1234", text(row, R.id.taxi_order_taxi_num));
    }

    @Test
    public void theSurnameAndSexAreChangedAndThePasswordWithACode() throws Exception {
        UserActivity centre = centre();
        centre.findViewById(R.id.rlayout_ass_center_info).performClick();
        InfoActivity info = open(centre, InfoActivity.class);
        // An empty surname is refused with a toast before any request is sent.
        Ui.type(info, R.id.et_xing, "");
        info.findViewById(R.id.btn_commit).performClick();
        assertEquals("姓氏不能为空", ShadowToast.getTextOfLatestToast());
        Ui.type(info, R.id.et_xing, "王");
        // bt_nv picks the sex before the second commit, and the reset lets the wait catch only the
        // answer to this commit.
        info.findViewById(R.id.bt_nv).performClick();
        ShadowToast.reset();
        info.findViewById(R.id.btn_commit).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        centre.findViewById(R.id.rlayout_ass_center_changes_pass).performClick();
        ChangePassActivity change = open(centre, ChangePassActivity.class);
        assertEquals("13800000001", text(change.getWindow().getDecorView(), R.id.change_phone));
        ShadowToast.reset();
        change.findViewById(R.id.btn_ass_center_top_right).performClick();
        Await.until(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The test reads the code recorded for this phone from AccountEndpoints.codes instead of
        // receiving a message.
        Ui.type(change, R.id.et_change_yan, com.solvano.travel.standin.AccountEndpoints.codes.get("13800000001"));
        // The new password is the one the account already has, so centre() in later tests can
        // still log in.
        Ui.type(change, R.id.et_change_pass_new_pass, "123456");
        Ui.type(change, R.id.et_change_pass_new_pass2, "123456");
        ShadowToast.reset();
        change.findViewById(R.id.btn_change_pass_true).performClick();
        // The wait keys on the prefix so that an unrelated toast shown in the meantime does not
        // end it, and the next line checks the full success text.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("密码修改"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myProfileIsFilledInWithNoFieldEmptyAndShown() throws Exception {
        UserActivity centre = centre();
        centre.findViewById(R.id.rlayout_ass_center_my_profile).performClick();
        MyProfileActivity profile = open(centre, MyProfileActivity.class);
        assertEquals("13800000001", text(profile.getWindow().getDecorView(), R.id.tv_ass_center_my_profile_registered_account));
        profile.findViewById(R.id.btn_ass_center_top_right).performClick();
        // The intent is peeked, not taken, so it stays available for Ui.open. The copy kept here
        // is needed later to send the result back to the profile.
        Intent modifyIntent = shadowOf(profile).peekNextStartedActivity();
        ModifyMyProfileActivity modify = open(profile, ModifyMyProfileActivity.class);
        Ui.type(modify, R.id.et_ass_center_modify_my_profile_real_name, "张三");
        modify.findViewById(R.id.btn_ass_center_top_right).performClick();
        // With only the real name filled in, the other fields are empty, so saving is refused with
        // the empty-value toast.
        assertEquals("亲，有空值，请输入···", ShadowToast.getTextOfLatestToast());
        Ui.type(modify, R.id.et_ass_center_modify_my_profile_bind_phone, "13800000001");
        Ui.type(modify, R.id.et_ass_center_modify_my_profile_idcard, "440600199001010011");
        Ui.type(modify, R.id.et_ass_center_modify_my_profile_contact_address, "禅城区祖庙路21号");
        modify.findViewById(R.id.btn_ass_center_top_right).performClick();
        // As with login, the modify screen's result is handed back by hand, and the profile must
        // then show the new real name.
        shadowOf(profile).receiveResult(modifyIntent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("张三", text(profile.getWindow().getDecorView(), R.id.tv_ass_center_my_profile_real_name));
    }
}
