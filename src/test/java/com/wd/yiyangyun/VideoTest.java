/*
 * Tests the health video screens against the test server: the type tabs and lists of
 * VideoListActivity, the swipe player DouYinListActivity with play, pause, likes, collection and
 * shares, the comment sheet DouYinCommentActivity, paging and uploading a new video. Control
 * passes list, then player, then sheet: each screen is built from the intent its predecessor
 * recorded, and the sheet's result is delivered back to the player with receiveResult and result
 * code 1002. openPlayer registers the server's video files with ShadowMediaPlayer so pages can
 * start playing. The fields player and open carry the player and the sheet's start intent from
 * openComments to the test that returns the sheet's result.
 */
package com.wd.yiyangyun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.wd.yiyangyun.activity.DouYinCommentActivity;
import com.wd.yiyangyun.activity.VideoListActivity;
import com.wd.yiyangyun.activity.VideoMiaoShuActivity;
import com.wd.yiyangyun.bean.VideoListBean;
import com.wd.yiyangyun.douyinvideolist.DouYinListActivity;
import com.wd.yiyangyun.douyinvideolist.VideoAdapter;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** health videos: the tab per video type, the player, likes, collection, comments, upload */
public class VideoTest extends ContentTestBase {

    @Test
    public void healthVideosAreListedByTypeAndPlayedLikedCollectedSharedAndCommentedOn() throws Exception {
        login();
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        layout(videos);
        TabLayout tabs = videos.findViewById(R.id.tab_layout);
        // The list screen shows two type tabs, the first being 康复训练, and lists its videos in
        // jiankang_list.
        assertEquals(2, tabs.getTabCount());
        assertEquals("康复训练", tabs.getTabAt(0).getText().toString());
        ListView list = videos.findViewById(R.id.jiankang_list);
        assertTrue(textsOf(row(videos, list, 1)).contains("术后第一周可以做的三个动作"));
        assertTrue(textsOf(row(videos, list, 0)).contains("在家也能做的手部康复操"));
        // "更多" shares the page of the video (it shared a fixed one, here and in the player)
        row(videos, list, 1).findViewById(R.id.share_img).performClick();
        clickInPopup(R.id.gengduo);
        // The shared page must carry the id of the tapped row's video, 1 for row 1.
        assertEquals("/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=1", sharedPage(videos));

        row(videos, list, 0).findViewById(R.id.layout).performClick();
        // Tapping row 0 opens the player; it plays once ShadowMediaPlayer knows the file, hence
        // the wait.
        DouYinListActivity player = openPlayer(videos);
        RecyclerView pages = player.findViewById(R.id.recyclerView);
        VideoAdapter.VideoViewHolder page = holder(pages, 0);
        assertEquals("中风后手部功能训练", page.video_title.getText().toString());
        idleUntil(() -> page.videoView.isPlaying());

        // a tap pauses, the pause icon plays again
        page.videoView.performClick();
        assertEquals(View.VISIBLE, page.pause_iv.getVisibility());
        assertTrue(!page.videoView.isPlaying());
        page.pause_iv.performClick();
        assertTrue(page.videoView.isPlaying());

        page.dianzan_ll.performClick();
        waitForToast("点赞成功");
        assertEquals("1", page.dianzancount_tv.getText().toString());
        // Liking twice toggles: the first tap shows a count of "1", the second removes the
        // server's like row, leaving videoZans empty.
        nextClick();
        page.dianzan_ll.performClick();
        waitForToast("取消点赞成功");
        assertEquals(0, server.table("videoZans").size());
        nextClick();
        page.shoucang_ll.performClick();
        waitForToast("收藏成功");
        // Collecting a video stores a collection row with collectionType 2.
        assertEquals(2, server.table("collections").get(0).getAsJsonObject().get("collectionType").getAsInt());

        page.itemView.findViewById(R.id.share_ll).performClick();
        clickInPopup(R.id.weixinpengyouquan);
        // Sharing to moments is checked by the server's log entry, polled because the request
        // answers later.
        idleUntil(() -> server.find("operateLogs", "content", "视频分享") != null);
        page.itemView.findViewById(R.id.share_ll).performClick();
        clickInPopup(R.id.gengduo);
        // The player's share uses the current page's video, id 2.
        assertEquals("/doctorOnlineApp/app/news/shareInformationVideo.jsp?informationVideoId=2", sharedPage(player));

        // comments open as a sheet; one's own comment can be deleted, a patient's can't
        page.pinglun_ll.performClick();
        // The comment sheet is started for a result; its intent is kept so the result can be
        // delivered back later.
        ShadowActivity.IntentForResult open = shadowOf(player).getNextStartedActivityForResult();
        DouYinCommentActivity sheet = Robolectric.buildActivity(DouYinCommentActivity.class, open.intent).setup().get();
        ListView comments = sheet.findViewById(R.id.comment_list);
        assertTrue(textsOf(row(sheet, comments, 0)).contains("跟着做了一周，手指灵活多了。"));
        click(sheet, R.id.send_tv);
        // An empty send is refused without a request.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        row(sheet, comments, 0).findViewById(R.id.comment_ll).performClick();
        // Tapping a comment makes the next send a reply to it, labelled with the patient's name.
        assertEquals("回复@患者王芳", text(sheet, R.id.zhuiping_tv));
        type(sheet, R.id.comment_et, "谢谢反馈");
        click(sheet, R.id.send_tv);
        waitForToast("回复成功");
        // The reply stored second must point at the tapped comment, id 1.
        assertEquals("1", server.table("videoComments").get(1).getAsJsonObject().get("commentID").getAsString());
        type(sheet, R.id.comment_et, "坚持每天练习");
        click(sheet, R.id.send_tv);
        waitForToast("评论成功");
        idleUntil(() -> comments.getAdapter().getCount() == 2);

        row(sheet, comments, 1).findViewById(R.id.comment_ll).performLongClick();
        // A patient's comment can't be deleted; the doctor's own newest comment sits at row 0 and
        // offers a confirmation dialog.
        assertEquals("你无法删除该评论", ShadowToast.getTextOfLatestToast());
        row(sheet, comments, 0).findViewById(R.id.comment_ll).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
        waitForToast("删除成功");
        // After the delete the server keeps the patient's comment and the reply, while the list
        // shows one row, as the reply isn't a row of its own.
        assertEquals(2, server.table("videoComments").size());
        assertEquals(1, comments.getAdapter().getCount());

        // closing the sheet hands the count back to the player
        click(sheet, R.id.colse_tv);
        assertTrue(sheet.isFinishing());
        Intent result = shadowOf(sheet).getResultIntent();
        // The sheet's result is handed to the player with result code 1002; the page's comment
        // count must match its commentNum extra.
        shadowOf(player).receiveResult(open.intent, 1002, result);
        assertEquals(result.getIntExtra("commentNum", -1) + "", page.pinglun_count_tv.getText().toString());

        // swiping up shows and plays the next video
        pages.smoothScrollToPosition(1);
        // smoothScrollToPosition runs over looper frames; each poll advances 100 ms until the
        // scroll settles and page 1 is laid out and playing.
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && holder(pages, 1) != null && holder(pages, 1).videoView.isPlaying();
        });
        assertEquals("膝关节术后康复训练", holder(pages, 1).video_title.getText().toString());
    }

    @Test
    public void aReplyToALowerCommentThenDeletingAnUpperOneLeavesTheVideosCommentsShown() throws Exception {
        // the adapter read the row of the last reply on every draw: after the delete it was past the end
        login();
        DouYinCommentActivity sheet = openComments();
        ListView comments = sheet.findViewById(R.id.comment_list);
        comment(sheet, "坚持每天练习");
        idleUntil(() -> comments.getAdapter().getCount() == 2);
        row(sheet, comments, 1).findViewById(R.id.comment_ll).performClick();
        comment(sheet, "谢谢反馈");
        waitForToast("回复成功");
        // Laying out after the reply draws the rows before the delete, so the adapter is drawn
        // again with one row fewer.
        layout(sheet);
        deleteFirst(sheet);
        idleUntil(() -> comments.getAdapter().getCount() == 1);
        // Only the patient's comment remains as a row, while the reply stays on the server.
        assertTrue(textsOf(row(sheet, comments, 0)).contains("跟着做了一周，手指灵活多了。"));
        assertEquals(2, server.table("videoComments").size());
    }

    @Test
    public void afterDeletesEachActionOnAVideosCommentsUsesTheCommentTappedAndThePlayerShowsTheCount() throws Exception {
        // deleting and replying looked the row up in the comments as loaded, which deletes left
        // behind: a reply after a delete went to the deleted comment and failed; a new comment
        // didn't raise the count that a delete lowers, so the player showed -1
        login();
        DouYinCommentActivity sheet = openComments();
        ListView comments = sheet.findViewById(R.id.comment_list);
        comment(sheet, "坚持每天练习");
        idleUntil(() -> comments.getAdapter().getCount() == 2);
        comment(sheet, "每组动作做十次");
        idleUntil(() -> comments.getAdapter().getCount() == 3);
        // Deletes the two own comments from the top; left runs 2 then 1, and each pass waits for
        // the row count to fall to that number.
        for (int left = 2; left >= 1; left--) {
            final int count = left;
            deleteFirst(sheet);
            idleUntil(() -> comments.getAdapter().getCount() == count);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, server.table("videoComments").size());
        row(sheet, comments, 0).findViewById(R.id.comment_ll).performLongClick();
        assertEquals("你无法删除该评论", ShadowToast.getTextOfLatestToast());
        row(sheet, comments, 0).findViewById(R.id.comment_ll).performClick();
        assertEquals("回复@患者王芳", text(sheet, R.id.zhuiping_tv));
        comment(sheet, "谢谢反馈");
        waitForToast("回复成功");
        assertEquals("1", server.table("videoComments").get(1).getAsJsonObject().get("commentID").getAsString());
        click(sheet, R.id.colse_tv);
        // Uses the player and intent that openComments kept, delivering the closed sheet's result
        // with code 1002.
        shadowOf(player).receiveResult(open.intent, 1002, shadowOf(sheet).getResultIntent());
        // The player must show "1", the one comment left as a row.
        assertEquals("1", holder(player.findViewById(R.id.recyclerView), 0).pinglun_count_tv.getText().toString());
    }

    @Test
    public void aVideoTappedAfterLoadingMoreOpensThatVideoInThePlayer() throws Exception {
        // the list handed the player only its last page, with the position counted over all pages
        login();
        // Eleven copies of the first video, retitled but keeping its description, make thirteen
        // videos of that type.
        for (int i = 1; i <= 11; i++) {
            JsonObject video = server.table("videos").get(0).getAsJsonObject().deepCopy();
            video.addProperty("classVideoTitle", "康复训练第" + i + "课");
            server.insert("videos", video);
        }
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        layout(videos);
        ListView list = videos.findViewById(R.id.jiankang_list);
        // Reaching row 9 lays out the first page's rows before pulling up to load more.
        row(videos, list, 9);
        pullUp(videos, videos.findViewById(R.id.suifang_spring));
        View twelfth = row(videos, list, 11);
        twelfth.findViewById(R.id.layout).performClick();
        Intent open = shadowOf(videos).getNextStartedActivity();
        VideoListBean given = (VideoListBean) open.getSerializableExtra("videoListBean");
        // The player must get all thirteen videos, with selectPosition naming the tapped copy
        // within them.
        assertEquals("在家也能做的手部康复操", given.getResult().get(open.getIntExtra("selectPosition", -1)).getClassVideoDescript());
        assertEquals(13, given.getResult().size());
    }

    @Test
    public void aVideoIsUploadedWithItsCoverAndTheTypeListReloads() throws Exception {
        login();
        // An eight-byte MP4 header is written to the public Movies folder as the clip to pick.
        File clip = publicFile(Environment.DIRECTORY_MOVIES, "lecture.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // the frame getFrameAtTime() gives
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, frame);

        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        layout(videos);
        ((TabLayout) videos.findViewById(R.id.tab_layout)).getTabAt(1).select();
        layout(videos);
        // The lecture list is the ListView inside the ViewPager's second page.
        ListView lectures = find(((ViewPager) videos.findViewById(R.id.view_page)).getChildAt(1), ListView.class);
        assertTrue(textsOf(row(videos, lectures, 0)).contains("高血压的危害与日常管理"));

        // "+": the type, then the video file
        click(videos, R.id.image_right);
        // Item 1 of the type dialog picks the lecture type, whose id "12" must reach the
        // description screen with the picked file.
        shadowOf(latestDialog()).clickOnItem(1);
        pickFirst(videos, MatisseActivity.class);
        Intent describe = shadowOf(videos).getNextStartedActivity();
        assertEquals("12", describe.getStringExtra("cardItemId"));
        assertEquals(clip.getAbsolutePath(), describe.getStringArrayListExtra("newVideo").get(0));

        VideoMiaoShuActivity upload = Robolectric.buildActivity(VideoMiaoShuActivity.class, describe).setup().get();
        click(upload, R.id.title_right_tv);
        // An empty description is refused before uploading.
        assertEquals("请输入视频描述", ShadowToast.getTextOfLatestToast());
        type(upload, R.id.content_ed, "高血压患者怎样在家量血压");
        click(upload, R.id.title_right_tv);
        waitForToast("上传成功");
        // The upload is the fourth video row, with the chosen type, the description, a PNG cover
        // and the clip's file name.
        JsonObject video = server.table("videos").get(3).getAsJsonObject();
        assertEquals("12", video.get("type").getAsString());
        assertEquals("高血压患者怎样在家量血压", video.get("classVideoDescript").getAsString());
        assertTrue(video.get("photoUrl").getAsString().endsWith(".png"));
        assertTrue(video.get("fileUrl").getAsString().endsWith("lecture.mp4"));
        assertTrue(upload.isFinishing());
        // The lecture list reloads to two rows with the new video first.
        idleUntil(() -> lectures.getAdapter().getCount() == 2);
        assertTrue(textsOf(row(videos, lectures, 0)).contains("高血压患者怎样在家量血压"));
    }

    /** the player the list started, laid out, its videos known to the media player */
    private static DouYinListActivity openPlayer(Activity list) throws Exception {
        Intent open = shadowOf(list).getNextStartedActivity();
        for (String file : new String[]{"knee", "hand", "bp"}) {
            // Each file is registered with a 60000 ms duration and no preparation delay, under the
            // server address from the app.server system property.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("app.server") + "/doctorOnlineApp/upload/video/" + file + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        DouYinListActivity player = Robolectric.buildActivity(DouYinListActivity.class, open).setup().get();
        // Laying out and idling lets the player create and bind its first page before tests read
        // holders.
        layout(player);
        shadowOf(getMainLooper()).idle();
        return player;
    }

    /**
     * Set by openComments and read when a test returns the sheet's result to this player.
     */
    private DouYinListActivity player;
    private ShadowActivity.IntentForResult open;

    /** the comment sheet of the first video, opened from the player */
    private DouYinCommentActivity openComments() throws Exception {
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        layout(videos);
        row(videos, (ListView) videos.findViewById(R.id.jiankang_list), 0).findViewById(R.id.layout).performClick();
        player = openPlayer(videos);
        holder(player.findViewById(R.id.recyclerView), 0).pinglun_ll.performClick();
        open = shadowOf(player).getNextStartedActivityForResult();
        return Robolectric.buildActivity(DouYinCommentActivity.class, open.intent).setup().get();
    }

    /** sends a comment, or a reply to the comment tapped */
    private static void comment(Activity sheet, String text) {
        type(sheet, R.id.comment_et, text);
        click(sheet, R.id.send_tv);
    }

    /** deletes the first comment, one's own */
    private static void deleteFirst(DouYinCommentActivity sheet) throws Exception {
        row(sheet, (ListView) sheet.findViewById(R.id.comment_list), 0).findViewById(R.id.comment_ll).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren_tv).performClick();
    }

    private static VideoAdapter.VideoViewHolder holder(RecyclerView pages, int position) {
        // Returns null for a position not laid out, which is why the scroll wait checks for null
        // before using the holder.
        return (VideoAdapter.VideoViewHolder) pages.findViewHolderForAdapterPosition(position);
    }
}
