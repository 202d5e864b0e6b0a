/*
 * Exercises the forum screens end to end against the shared TestServer. Each test first seeds
 * other members' posts and replies through api(), which sends the app's encoded request format
 * straight to the server. It then logs the app user in, drives the screens through Robolectric and
 * waits for answers with TestServer.idleUntil. Results are checked both on screen, through rows,
 * row and text, and on the server, through post, reply and count over TestServer.SERVER.records.
 * Gestures the test clock cannot play out are reproduced by pullDown and dragUp, and settle lets
 * answers from other threads land between steps.
 */
package com.dalmenix.hutouben.forum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.MainActivity;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.TestServer;
import com.dalmenix.hutouben.activity.luntan.TieZiMeActivity;
import com.dalmenix.hutouben.activity.luntan.TieZiMessageActivity;
import com.dalmenix.hutouben.activity.luntan.TieZiWriteActivity;
import com.dalmenix.hutouben.activity.luntan.TieziHuiFuActivity;
import com.dalmenix.hutouben.activity.luntan.ToPicDetailActivity;
import com.dalmenix.hutouben.photo.CopyOfPhotoActivity;
import com.dalmenix.hutouben.presenter.LunTanPresenter;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The forum's jobs, each from its screen against the stand-in server: the forum tab, a topic with
 * its replies, the replies to a reply, writing a post with emoji and pictures, and my posts and
 * reply messages. Other people's posts and replies are made through the server's API by members
 * logged in there.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    /**
     * Eleven posts by another member fill more than one page, so the first load must show exactly
     * 10 rows.
     */
    @Test
    public void forumTabShowsBannersTopPostsPagesAndLikeUnlike() throws Exception {
        String b = member("13500030101", "路友0101");
        for (int i = 1; i <= 11; i++) {
            api("By_Topic_add", "uid", b, "title", "路况播报" + i, "content", "第" + i + "条", "img", "");
        }
        String me = TestServer.logIn("13500030001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = forumTab(main);
        // rows() strips the header views, so the count is of posts only.
        TestServer.idleUntil(() -> rows(list).getCount() == 10);
        // The list header holds the carousel and the top-post rows; 2 banners and the text of the
        // first top post are checked.
        View header = list.getAdapter().getView(0, null, list);
        ViewGroup carousel = header.findViewById(R.id.carouseView);
        // The carousel's ViewPager gets its adapter only once the index answer arrives.
        TestServer.idleUntil(() -> ((ViewPager) carousel.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount());
        assertEquals("老张跑长途:京港澳高速保定段今晚施工", text(((LinearLayout) header.findViewById(R.id.list_head)).getChildAt(0), R.id.head_tv));
        // Lets pending answers finish and the pull header come to rest, so the next pull starts
        // from a resting frame.
        settle();

        // pull to refresh brings a new post in on top
        api("By_Topic_add", "uid", b, "title", "刚到的新帖", "content", "刷新看看", "img", "");
        // The refresh goes straight to the frame's handler; the new post must then appear at row
        // 0.
        pullDown(main.findViewById(R.id.commend_anchor_ptr));
        TestServer.idleUntil(() -> text(row(list, 0), R.id.txt_title).equals("刚到的新帖"));

        // like, then unlike
        row(list, 0).findViewById(R.id.dianzan_img).performClick();
        // A like counts as done only when both the toast and the row's counter show it; the icon
        // then comes from dianzan_two.
        TestServer.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()) && text(row(list, 0), R.id.dianzan).equals("1"));
        ImageView liked = row(list, 0).findViewById(R.id.dianzan_img);
        assertEquals(R.drawable.dianzan_two, shadowOf(liked.getDrawable()).getCreatedFromResId());
        row(list, 0).findViewById(R.id.dianzan_img).performClick();
        // Unliking brings the counter back to 0 and must leave no likes record for this user on
        // the server.
        TestServer.idleUntil(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()) && text(row(list, 0), R.id.dianzan).equals("0"));
        assertEquals(0, count("likes", "uid", me));
        settle();

        // drag up at the end loads the next page (15 posts at least) under the first
        dragUp(list);
        // More than 10 rows means the next page was appended under the first, which keeps the
        // newest post at row 0.
        TestServer.idleUntil(() -> rows(list).getCount() > 10);
        assertEquals("刚到的新帖", text(row(list, 0), R.id.txt_title));
        // a pull to refresh then starts over from the first page
        settle();
        // A refresh after paging drops the appended rows and reloads the first page, so the count
        // falls back to exactly 10.
        pullDown(main.findViewById(R.id.commend_anchor_ptr));
        TestServer.idleUntil(() -> rows(list).getCount() == 10);

        // the index page, with its banners and top posts, serializes
        List<Object> pages = new ArrayList<>();
        // Calls indexPage on the presenter directly with 6 and the user's id; the callback
        // collects the ResultEntity's data.
        new LunTanPresenter((o, data) -> pages.add(((ResultEntity) data).getData())).indexPage(6, me);
        TestServer.idleUntil(() -> !pages.isEmpty());
        // writeObject throws NotSerializableException if any object reachable from the data is not
        // Serializable, which fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(pages.get(0));
    }

    @Test
    public void topicDetailShowsThePostRepliesPageByPageAndTakesAReplyAndAForward() throws Exception {
        String b = member("13500030102", "路友0102");
        api("By_Topic_add", "uid", b, "title", "服务区停车攻略", "content", "夜里早点进服务区找车位", "img", "");
        String pid = postId("服务区停车攻略");
        // Twelve top-level replies (empty rid and to_uid) are more than one page: the detail first
        // lists 10 while its counter shows 12.
        for (int i = 1; i <= 12; i++) {
            api("By_Reply_add", "uid", b, "pid", pid, "rid", "", "to_uid", "", "content", "补充" + i, "img", "");
        }
        TestServer.logIn("13500030002", "abc12345");
        ToPicDetailActivity a = Robolectric.buildActivity(ToPicDetailActivity.class,
                new Intent().putExtra("id", Integer.parseInt(pid))).setup().get();
        ListView replies = a.findViewById(R.id.list_pinglun);
        // Waits until both the post body and the first page of replies have arrived.
        TestServer.idleUntil(() -> text(a, R.id.txt_title).equals("服务区停车攻略") && replies.getAdapter().getCount() == 10);
        assertEquals("夜里早点进服务区找车位", text(a, R.id.txt_content));
        assertEquals("路友0102", text(a, R.id.txt_author));
        assertEquals("12", text(a, R.id.pinglun_tv));
        settle();

        // pinglun_tv opens the input for a reply, and fasong sends what ed_content holds.
        a.findViewById(R.id.pinglun_tv).performClick();
        ((EditText) a.findViewById(R.id.ed_content)).setText("我也遇到过");
        a.findViewById(R.id.fasong).performClick();
        // Success shows as the toast plus the reply counter going from 12 to 13; the new reply
        // then heads the list under this user's nickname.
        TestServer.idleUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) && text(a, R.id.pinglun_tv).equals("13"));
        TestServer.idleUntil(() -> text(row(replies, 0), R.id.txt_content).equals("我也遇到过"));
        assertEquals("车主0002", text(row(replies, 0), R.id.img_name));

        // zhuanfa_tv switches the same input to forwarding; the forward is stored as a post whose
        // repeat_id is this topic's id and whose content is the reason typed.
        a.findViewById(R.id.zhuanfa_tv).performClick();
        ((EditText) a.findViewById(R.id.ed_content)).setText("转给大家看看");
        a.findViewById(R.id.fasong).performClick();
        TestServer.idleUntil(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()) && text(a, R.id.zhuanfa_tv).equals("1"));
        assertEquals("转给大家看看", post("repeat_id", pid).get("content").getAsString());
        settle();

        // The detail scrolls in home_scrollView, so the drag goes to it; afterwards all 13 replies
        // are listed, and a refresh returns to 10.
        dragUp(a.findViewById(R.id.home_scrollView));
        TestServer.idleUntil(() -> replies.getAdapter().getCount() == 13);
        settle();
        pullDown(a.findViewById(R.id.commend_anchor_ptr));
        TestServer.idleUntil(() -> replies.getAdapter().getCount() == 10);
    }

    @Test
    public void repliesToAReplyAreListedAnsweredAndMineDeleted() throws Exception {
        // b writes the topic and a top-level reply, and c answers that reply twice, so the reply
        // row reports 2 replies.
        String b = member("13500030103", "路友0103");
        String c = member("13500030104", "路友0104");
        api("By_Topic_add", "uid", b, "title", "轮胎气压多少合适", "content", "满载跑高速", "img", "");
        String pid = postId("轮胎气压多少合适");
        api("By_Reply_add", "uid", b, "pid", pid, "rid", "", "to_uid", "", "content", "看说明书", "img", "");
        // The stored reply is found by its content; its id becomes the rid of both answers.
        String rid = reply("看说明书").get("id").getAsString();
        api("By_Reply_add", "uid", c, "pid", pid, "rid", rid, "to_uid", b, "content", "冬天再加一点", "img", "");
        api("By_Reply_add", "uid", c, "pid", pid, "rid", rid, "to_uid", b, "content", "别超过上限", "img", "");
        TestServer.logIn("13500030003", "abc12345");

        // the topic's reply row links to the thread of its replies
        ToPicDetailActivity detail = Robolectric.buildActivity(ToPicDetailActivity.class,
                new Intent().putExtra("id", Integer.parseInt(pid))).setup().get();
        ListView replies = detail.findViewById(R.id.list_pinglun);
        // Only the top-level reply is a row of the detail list; its answers are reached through
        // the chlid_zan link.
        TestServer.idleUntil(() -> replies.getAdapter().getCount() == 1);
        View link = row(replies, 0).findViewById(R.id.chlid_zan);
        assertEquals("共2条回复", ((TextView) link).getText().toString());
        link.performClick();
        // The intent the link started is used as is to build the thread screen.
        Intent open = shadowOf(detail).getNextStartedActivity();

        TieziHuiFuActivity a = Robolectric.buildActivity(TieziHuiFuActivity.class, open).setup().get();
        ListView list = a.findViewById(R.id.list_pinglun);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        // The thread shows the answered reply above its own list, with the newest answer first.
        assertEquals("共2条回复", text(a, R.id.add_shap_title_tv));
        assertEquals("看说明书", text(a, R.id.txt_content));
        assertEquals("别超过上限", text(row(list, 0), R.id.txt_content));

        ((EditText) a.findViewById(R.id.et_huifu)).setText("谢谢提醒");
        // Sending from et_huifu adds a third answer at row 0; on the server it is addressed to b,
        // the author of the answered reply.
        a.findViewById(R.id.fasong).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("车主0003", text(row(list, 0), R.id.img_name));
        assertEquals(b, reply("谢谢提醒").get("to_uid").getAsString());

        // A click on the user's own answer offers a delete dialog; confirming drops it from the
        // list, while the server keeps the record marked deleted.
        list.performItemClick(row(list, 0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(reply("谢谢提醒").has("deleted"));
    }

    @Test
    public void writeAPostWithEmojiAndPicturesAndItShowsInTheList() throws Exception {
        TestServer.logIn("13500030004", "abc12345");
        ActivityController<TieZiWriteActivity> controller = Robolectric.buildActivity(TieZiWriteActivity.class).setup();
        TieZiWriteActivity a = controller.get();
        ((EditText) a.findViewById(R.id.et_title)).setText("雪天行车注意");
        ((EditText) a.findViewById(R.id.et_content)).setText("路面结冰慢点开");
        a.findViewById(R.id.emoji).performClick();
        // The first child of faceInputContainer is the emoji grid; picking item 0 appends that
        // emoji to the content.
        GridView faces = (GridView) ((ViewGroup) a.findViewById(R.id.faceInputContainer)).getChildAt(0);
        faces.performItemClick(null, 0, 0);

        // three pictures from the picker; the preview deletes the first
        GridView grid = a.findViewById(R.id.noScrollgridview);
        // While no picture is picked, item 0 of the picture grid is the add cell, and clicking it
        // starts the picker.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = picker(a);
        ArrayList<String> paths = pictures(3);
        // The picker's result carries three paths under select_result; the grid then holds 3
        // pictures plus the add cell.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        assertEquals(4, grid.getAdapter().getCount());
        // With pictures present, item 0 is the first picture; the preview is built from the intent
        // that this click started for a result.
        grid.performItemClick(null, 0, 0);
        CopyOfPhotoActivity preview = Robolectric.buildActivity(CopyOfPhotoActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("1/3", text(preview, R.id.add_shap_title_tv));
        // Deleting in the preview drops the first picture: the counter goes from 1/3 to 1/2 and
        // the grid to 2 pictures plus the add cell.
        preview.findViewById(R.id.photo_del).performClick();
        assertEquals("1/2", text(preview, R.id.add_shap_title_tv));
        assertEquals(3, grid.getAdapter().getCount());

        a.findViewById(R.id.emoji).performClick();
        a.findViewById(R.id.fatie_ok).performClick();
        // The screen finishes once the server has accepted the post.
        TestServer.idleUntil(a::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        JsonObject post = post("title", "雪天行车注意");
        // The emoji is stored as its UTF-16 surrogate pair, appended to the typed text.
        assertEquals("路面结冰慢点开\uD83D\uDE00", post.get("content").getAsString());
        assertEquals(2, post.getAsJsonArray("img").size());
        // The two stored pictures must match the second and third picked files in order, byte for
        // byte, as fetched back through picture().
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(Files.readAllBytes(new File(paths.get(i + 1)).toPath()),
                    picture(post.getAsJsonArray("img").get(i).getAsString()));
        }

        // A new main screen's forum tab must show the post first, under the writer's nickname.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = forumTab(main);
        TestServer.idleUntil(() -> rows(list).getCount() > 0 && text(row(list, 0), R.id.txt_title).equals("雪天行车注意"));
        assertEquals("车主0004", text(row(list, 0), R.id.img_name));
    }

    @Test
    public void myPostsAreListedAndDeletedAndMyReplyMessagesListedDeletedAndCleared() throws Exception {
        String me = TestServer.logIn("13500030005", "abc12345");
        String b = member("13500030105", "路友0105");
        // Both posts belong to the logged-in user; b's two replies to the second post become the
        // user's reply messages.
        api("By_Topic_add", "uid", me, "title", "我的帖子一", "content", "车队招人", "img", "");
        api("By_Topic_add", "uid", me, "title", "我的帖子二", "content", "出售二手挂车", "img", "");
        String pid = postId("我的帖子二");
        api("By_Reply_add", "uid", b, "pid", pid, "rid", "", "to_uid", "", "content", "多少钱", "img", "");
        api("By_Reply_add", "uid", b, "pid", pid, "rid", "", "to_uid", "", "content", "还在吗", "img", "");

        TieZiMeActivity mine = Robolectric.buildActivity(TieZiMeActivity.class).setup().get();
        ListView posts = mine.findViewById(R.id.main_listview);
        // Newest first, so the second post heads the list.
        TestServer.idleUntil(() -> posts.getAdapter().getCount() == 2);
        assertEquals("我的帖子二", text(row(posts, 0), R.id.tiezi_title));
        settle();
        // The long press goes straight to the list's listener; confirming the dialog deletes the
        // post, and the server keeps it marked deleted.
        longPress(posts, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestServer.idleUntil(() -> posts.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post("title", "我的帖子二").has("deleted"));

        // img_other opens the reply messages; the intent it started is used to build that screen.
        mine.findViewById(R.id.img_other).performClick();
        TieZiMessageActivity a = Robolectric.buildActivity(TieZiMessageActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView messages = a.findViewById(R.id.messgeListview);
        TestServer.idleUntil(() -> messages.getAdapter().getCount() == 2);
        // The latest reply heads the messages, under its author's nickname.
        assertEquals("路友0105", text(row(messages, 0), R.id.mess_title));
        assertEquals("还在吗", text(row(messages, 0), R.id.mess_content));
        longPress(messages, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestServer.idleUntil(() -> messages.getAdapter().getCount() == 1);
        // Deleting one message leaves a single messages record for this user on the server.
        assertEquals(1, count("messages", "uid", me));

        a.findViewById(R.id.save).performClick();
        // The confirm button of the clear dialog is found by its label anywhere in the window's
        // view tree.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        TestServer.idleUntil(() -> "已清空".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the empty layout shows and the server holds no messages for the user.
        assertTrue(a.findViewById(R.id.kong_layoout).isShown());
        assertEquals(0, count("messages", "uid", me));
    }

    @Test
    public void rulesOfTheForumScreens() throws Exception {
        String me = TestServer.logIn("13500030006", "abc12345");
        // The stored post count is kept so the test can show that nothing done below reached the
        // server.
        int before = TestServer.SERVER.records("posts").size();
        ActivityController<TieZiWriteActivity> controller = Robolectric.buildActivity(TieZiWriteActivity.class).setup();
        TieZiWriteActivity write = controller.get();
        // The title is checked before the content, so an empty form reports the missing title
        // first.
        write.findViewById(R.id.fatie_ok).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_title)).setText("只有标题");
        write.findViewById(R.id.fatie_ok).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        // ten pictures picked: nine are kept and the add cell goes
        GridView grid = write.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, 0, 0);
        shadowOf(write).receiveResult(picker(write).intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", pictures(10)));
        // Ten pictures leave 10 grid items, and the image view of the item at position 9 is GONE.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(9, null, grid).findViewById(R.id.item_grida_image).getVisibility());
        // The screen is closed without sending; after settling, the post count must be unchanged.
        controller.pause().stop().destroy();
        settle();
        assertEquals(before, TestServer.SERVER.records("posts").size());
        // a post the server refuses leaves the button to send again
        SPUtils.put(write, null, "id", "");
        // This screen is built while the saved id is empty, and the id is restored right after, so
        // the server refuses this screen's send as not logged in while the rest of the app keeps
        // the login.
        TieZiWriteActivity refused = Robolectric.buildActivity(TieZiWriteActivity.class).setup().get();
        SPUtils.put(write, null, "id", me);
        ((EditText) refused.findViewById(R.id.et_title)).setText("标题");
        ((EditText) refused.findViewById(R.id.et_content)).setText("内容");
        refused.findViewById(R.id.fatie_ok).performClick();
        TestServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the send button is still clickable, so the user can send again.
        assertTrue(refused.findViewById(R.id.fatie_ok).isClickable());

        // a topic: nothing empty is sent, and another's reply offers no delete
        String b = member("13500030106", "路友0106");
        api("By_Topic_add", "uid", b, "title", "规则测试帖", "content", "内容", "img", "");
        String pid = postId("规则测试帖");
        api("By_Reply_add", "uid", b, "pid", pid, "rid", "", "to_uid", "", "content", "楼主自己回", "img", "");
        ToPicDetailActivity detail = Robolectric.buildActivity(ToPicDetailActivity.class,
                new Intent().putExtra("id", Integer.parseInt(pid))).setup().get();
        ListView replies = detail.findViewById(R.id.list_pinglun);
        TestServer.idleUntil(() -> replies.getAdapter().getCount() == 1);
        // With nothing typed, forward and reply each stop on the screen with their own toast,
        // before any request.
        detail.findViewById(R.id.zhuanfa_tv).performClick();
        detail.findViewById(R.id.fasong).performClick();
        assertEquals("请输入转发理由", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.pinglun_tv).performClick();
        detail.findViewById(R.id.fasong).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // Clicking another member's reply may show no dialog, or one without dialog_ok, so either
        // is accepted.
        replies.performItemClick(row(replies, 0), 0, 0);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || shown.findViewById(R.id.dialog_ok) == null);

        // a deleted topic is refused with the server's message
        api("By_Topic_del", "uid", b, "pid", pid);
        // Re-opening the topic after b deleted it shows the server's refusal message as a toast.
        Robolectric.buildActivity(ToPicDetailActivity.class, new Intent().putExtra("id", Integer.parseInt(pid))).setup();
        TestServer.idleUntil(() -> "帖子不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));

        // no messages: clearing is refused on the screen
        TieZiMessageActivity messages = Robolectric.buildActivity(TieZiMessageActivity.class).setup().get();
        // This user has no reply messages, so the empty layout shows and the save button refuses
        // to clear.
        TestServer.idleUntil(() -> messages.findViewById(R.id.kong_layoout).isShown());
        messages.findViewById(R.id.save).performClick();
        assertEquals("没有回复消息", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** The forum tab of the main screen, and its list once the tab is shown. */
    private static ListView forumTab(MainActivity main) throws Exception {
        // Clicking the forum tab brings up its fragment; main_listview can be found only once that
        // fragment is attached.
        main.findViewById(R.id.luntan_layout2).performClick();
        TestServer.idleUntil(() -> main.findViewById(R.id.main_listview) != null);
        return main.findViewById(R.id.main_listview);
    }

    /** The picture picker the screen opened (it asks for the camera permission after it). */
    private static ShadowActivity.IntentForResult picker(Activity a) {
        // Skips other intents started for a result until the one with request code 1002, then
        // checks that it is a GET_CONTENT picker.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        while (started != null && started.requestCode != 1002) {
            started = shadowOf(a).getNextStartedActivityForResult();
        }
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        return started;
    }

    /** A member registered and logged in on the server (not in the app); returns the uid. */
    private static String member(String mobile, String nickname) throws Exception {
        // Every member made here gets the same password; the login is done through the API, so the
        // app's saved session is untouched.
        String uid = TestServer.SERVER.addUser(mobile, "pw123456", nickname);
        api("By_User_login", "username", mobile, "password", "pw123456");
        return uid;
    }

    /** Sends one call to the server's API in the app's wire format; it must succeed. */
    private static JsonObject api(String type, String... keysAndValues) throws Exception {
        // keysAndValues alternate key and value, and every value is added as a string property of
        // params.
        JsonObject params = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        JsonObject call = new JsonObject();
        call.addProperty("type", type);
        // The request envelope is type, version and params, sent as JSON.
        call.addProperty("version", "100");
        call.add("params", params);
        Base64.Encoder base64 = Base64.getEncoder();
        // The JSON is Base64-encoded twice (encode gives Base64 bytes, and encodeToString encodes
        // those bytes again), then URL-encoded as the data form field.
        String data = base64.encodeToString(base64.encode(call.toString().getBytes(StandardCharsets.UTF_8)));
        HttpURLConnection http = (HttpURLConnection) new URL(TestServer.SERVER.origin() + "/public/index.php/api/index").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        JsonObject reply = new JsonParser().parse(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any code other than "0" fails the test, with the whole reply as the failure message.
        assertEquals(reply.toString(), "0", reply.get("code").getAsString());
        return reply;
    }

    private static byte[] picture(String id) throws Exception {
        // Reads the picture with the given id back from the server into a byte array, 4096 bytes
        // at a time, until read returns no more bytes.
        try (InputStream in = new URL(TestServer.SERVER.origin() + "/public/index.php/picture/index?id=" + id).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** n small PNG files (1x1, a different colour each) in the app's cache folder. */
    private static ArrayList<String> pictures(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Alternates between two encoded images by the parity of i, so neighbouring files
            // differ; files are named pick0.png, pick1.png and so on in the cache folder, and they
            // overwrite earlier files of the same name.
            byte[] png = Base64.getDecoder().decode(i % 2 == 0
                    ? "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4ZmkKAANdAVUXpqlzAAAAAElFTkSuQmCC"
                    : "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQ63gKAAJTAYzS8q3uAAAAAElFTkSuQmCC");
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + i + ".png");
            Files.write(file.toPath(), png);
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    private static JsonObject post(String key, String value) {
        JsonObject found = null;
        // Keeps the last match, so with duplicate values the most recently stored record wins;
        // null when none matches.
        for (JsonElement p : TestServer.SERVER.records("posts")) {
            found = value.equals(p.getAsJsonObject().get(key).getAsString()) ? p.getAsJsonObject() : found;
        }
        return found;
    }

    private static String postId(String title) {
        return post("title", title).get("id").getAsString();
    }

    private static JsonObject reply(String content) {
        JsonObject found = null;
        // Matches on content and keeps the last match; null when none matches.
        for (JsonElement r : TestServer.SERVER.records("replies")) {
            found = content.equals(r.getAsJsonObject().get("content").getAsString()) ? r.getAsJsonObject() : found;
        }
        return found;
    }

    /** How many stored records of kind have value under key. */
    private static int count(String kind, String key, String value) {
        int n = 0;
        // Adds 1 for each record whose value under key equals value.
        for (JsonElement r : TestServer.SERVER.records(kind)) {
            n += value.equals(r.getAsJsonObject().get(key).getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** The rows of a list, without its header views. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter once headers are added; unwrapping
        // makes position 0 the first real row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Row position of a list as the list draws it. */
    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh view, passing no convertView, so the row reflects current
        // data but is not the view on screen.
        return rows(list).getView(position, null, list);
    }

    private static String text(Object from, int id) {
        // from must be an Activity or a View; anything else throws ClassCastException.
        View view = from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void longPress(ListView list, int position) {
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        // Calls the listener directly, with position used as both position and id, as a long press
        // on that row would.
        listener.onItemLongClick(list, row(list, position), position, position);
    }

    private static void click(View root, String label) {
        // Walks the whole tree depth first and clicks every TextView whose text equals label, not
        // just the first one.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }

    /** A finger that scrolled the content to its end dragging it further up, to load more. */
    private static void dragUp(View content) throws Exception {
        // A ListView is moved to its last item; any other view is scrolled far past its end.
        if (content instanceof ListView) {
            ((ListView) content).setSelection(((ListView) content).getCount() - 1);
        } else {
            content.scrollBy(0, 100000);
        }
        settle();
        // Down at y 600, move to 400 and up at 200 within 100 ms make an upward drag.
        long t = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /**
     * A pull down far enough to refresh: the frame hands it to its handler. (The test's clock
     * stands still, so the frame's header animation would never end; the handler is called as the
     * frame calls it when the pull is let go.)
     */
    private static void pullDown(PtrFrameLayout frame) throws Exception {
        // Reads the private mPtrHandler field by reflection and calls onRefreshBegin on it, so the
        // header animation is skipped.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
    }

    /** Lets the answers still on their way arrive and the pull header settle. */
    private static void settle() throws Exception {
        // 15 rounds of a 20 ms real sleep and 200 ms of looper time: the sleep gives answers on
        // other threads time to be posted, and the idle runs them.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
