/*
 * Robolectric tests for the floating menu icon and the menu it opens. Tapping the icon hides it
 * and starts MultipleMenuActivity. Each menu entry then starts another activity, opens a page by
 * ACTION_VIEW, submits an event or only closes, and every closing path shows the icon again. The
 * helpers chain the steps: open the game, tap the icon, build the menu from the recorded intent,
 * click an entry and read the next recorded intent. The service entry leads to a dialog with a
 * WebView. Its web and chrome clients are driven by hand, including the file chooser round trip
 * through the game activity.
 */
package com.melredor.menusdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melredor.sdk.MLSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.obsalor.GameTestBase;
import org.obsalor.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends GameTestBase {
    /**
     * Every page the menu opens is this prefix plus a page name. The name ends in the channel
     * value, which is 1033 unless a test sets MLSDK_Channel.
     */
    private static final String URL = "https://localhost:18443/Info/";

    /**
     * The icon is read from the MLMUSDK singleton on each call, so it reflects any move of the
     * icon into a newer game activity.
     */
    private static View icon() {
        return MLMUSDK.getInstance().menuView;
    }

    /**
     * Pops the next activity start recorded by the application's shadow. It is null when nothing
     * was started, and several tests rely on that to prove an entry started nothing.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the menu from the very intent the tap started, so the menu receives what a real
     * launch would pass.
     */
    private static MultipleMenuActivity tapIcon() {
        icon().performClick();
        return Robolectric.buildActivity(MultipleMenuActivity.class, nextStarted()).setup().get();
    }

    private static MultipleMenuActivity openMenu() throws Exception {
        openGame();
        return tapIcon();
    }

    private static Intent click(Activity menu, int id) {
        menu.findViewById(id).performClick();
        return nextStarted();
    }

    /**
     * Every closing path must leave this state: the icon visible again and the menu or service
     * activity finishing.
     */
    private static void assertClosedWithIcon(Activity menu) {
        assertEquals(View.VISIBLE, icon().getVisibility());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void gameShowsIconWhoseTapOpensTheMenu() throws Exception {
        Cocos2dxActivity game = openGame();
        assertSame(game.findViewById(android.R.id.content), icon().getParent());
        // A second game activity takes over the same icon view, which now sits in the newer
        // activity's content view.
        Cocos2dxActivity second = Robolectric.setupActivity(Cocos2dxActivity.class);
        assertSame(second.findViewById(android.R.id.content), icon().getParent());

        icon().performClick();
        // The icon stays hidden while the menu is open, and setMenuViewVis is the call that brings
        // it back.
        assertEquals(View.GONE, icon().getVisibility());
        assertEquals(MultipleMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        MLMUSDK.getInstance().setMenuViewVis();
        assertEquals(View.VISIBLE, icon().getVisibility());
    }

    @Test
    public void serviceEntryOpensKfActivity() throws Exception {
        MultipleMenuActivity menu = openMenu();
        Intent kf = click(menu, R.id.ll_kefu);
        assertEquals(KFActivity.class.getName(), kf.getComponent().getClassName());
        // The service activity receives the extra "kf" with the value "kf". The menu finishes
        // here, but the icon is checked only once the service page closes.
        assertEquals("kf", kf.getStringExtra("kf"));
        assertTrue(menu.isFinishing());
    }

    /**
     * Shared check for the page entries: the click must start an ACTION_VIEW intent with URL plus
     * page as its data, and must close the menu with the icon back.
     */
    private static void assertOpens(int entry, String page) throws Exception {
        MultipleMenuActivity menu = openMenu();
        Intent view = click(menu, entry);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL + page, view.getDataString());
        assertClosedWithIcon(menu);
    }

    @Test
    public void websiteEntryOpensChannelWebsite() throws Exception {
        assertOpens(R.id.ll_website, "web_1033");
    }

    @Test
    public void websiteEntryOn61017ChannelOpensFanPage() throws Exception {
        // With channel 6101733, matching the test name's 61017, the website entry opens the fb_
        // page instead of web_. The page is still suffixed with the full channel.
        params().put("MLSDK_Channel", "6101733");
        assertOpens(R.id.ll_website, "fb_6101733");
    }

    @Test
    public void fanPageEntryOpensChannelFanPage() throws Exception {
        assertOpens(R.id.ll_fanpage, "fb_1033");
    }

    @Test
    public void fanPageEntryWithCafeClientIdSubmitsNaverCafeEvent() throws Exception {
        // With a Cafe_ClientId param, the fan page entry starts no activity and instead submits an
        // event that is logged with eventName=naverCafe.
        params().put("Cafe_ClientId", "x");
        MultipleMenuActivity menu = openMenu();
        assertNull(click(menu, R.id.ll_fanpage));
        assertTrue(logged("ManlingGameSDK", "eventName=naverCafe"));
        assertClosedWithIcon(menu);
    }

    @Test
    public void hideAndBackOnlyCloseTheMenu() throws Exception {
        MultipleMenuActivity menu = openMenu();
        assertNull(click(menu, R.id.ll_hide));
        assertClosedWithIcon(menu);

        // Back on a freshly opened menu closes it the same way the hide entry does, restoring the
        // icon.
        tapIcon().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, icon().getVisibility());
    }

    @Test
    public void koreaSlgModeRestylesAndUnreadMessagesShowRedDot() throws Exception {
        // The menu reads these preferences when it opens. loginMode korea_slg switches it to the
        // slg drawables and label color, and msgRedCount 2 makes the service red dot visible.
        RuntimeEnvironment.getApplication().getSharedPreferences("AccountVists", 0).edit()
                .putString("loginMode", "korea_slg").putInt("msgRedCount", 2).commit();
        MultipleMenuActivity menu = openMenu();
        assertEquals(R.drawable.bg_pan_slg,
                shadowOf(menu.findViewById(R.id.ml_bk_zhuangpan).getBackground()).getCreatedFromResId());
        // Each row holds an icon view id, the slg drawable it must show and the label view id
        // whose text must take the slg color.
        for (int[] e : new int[][]{{R.id.ml_img_service_1, R.drawable.iocn_kefu_slg, R.id.ml_txt_service_1},
                {R.id.ml_img_page_1, R.drawable.hw_fb_icon_slg, R.id.ml_txt_page_1},
                {R.id.ml_img_fb_1, R.drawable.icon_zhuye_slg, R.id.ml_txt_fb_1},
                {R.id.ml_img_hide_1, R.drawable.icon_hide_slg, R.id.ml_txt_hide_1}}) {
            assertEquals(e[1], shadowOf(((ImageView) menu.findViewById(e[0])).getDrawable()).getCreatedFromResId());
            assertEquals(0xFF8E8856, ((TextView) menu.findViewById(e[2])).getCurrentTextColor());
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.hw_kf_red_dian).getVisibility());
    }

    @Test
    public void menuDialogCallsListenerFirstThenActsLikeTheMenu() throws Exception {
        Cocos2dxActivity game = openGame();
        // The icon is hidden first so the hide entry's effect, showing it again, can be observed.
        icon().setVisibility(View.GONE);
        List<Object> calls = new ArrayList<>();
        // The listener asserts that nothing has been started yet, which proves it runs before the
        // entry acts. It then records the dialog and the button value it was given.
        DialogInterface.OnClickListener listener = (d, which) -> {
            assertNull(nextStarted());
            calls.addAll(Arrays.asList(d, which));
        };
        // Four listener slots are passed and the third is null. The test clicks four entries but
        // expects only three recorded calls.
        Dialog menu = new MultipleMenuDialog.Builder(game)
                .setPositiveButton(listener, listener, null, listener).createCommon();
        menu.show();

        // In the dialog, the fan page click starts no activity, unlike the fan page entry of the
        // menu activity.
        menu.findViewById(R.id.ll_fanpage).performClick();
        assertNull(nextStarted());
        menu.findViewById(R.id.ll_hide).performClick();
        assertEquals(View.VISIBLE, icon().getVisibility());
        menu.findViewById(R.id.ll_website).performClick();
        assertEquals(URL + "web_1033", nextStarted().getDataString());
        menu.findViewById(R.id.ll_kefu).performClick();
        // In the dialog, the service entry shows a KFDiaLog instead of starting KFActivity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof KFDiaLog);
        // Three pairs for four clicks: each recorded call carries the dialog and -1, the value of
        // DialogInterface.BUTTON_POSITIVE.
        assertEquals(Arrays.asList(menu, -1, menu, -1, menu, -1), calls);
    }

    /**
     * Clicks the service entry and builds KFActivity from the started intent. The service page
     * dialog it shows then becomes the latest dialog, which web() reads.
     */
    private static KFActivity openService() throws Exception {
        return Robolectric.buildActivity(KFActivity.class, click(openMenu(), R.id.ll_kefu)).setup().get();
    }

    private static WebView web() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.ml_kf_webview);
    }

    @Test
    public void serviceDialogShowsPageOrErrorLoadsLinksInPlaceAndCloses() throws Exception {
        KFActivity kf = openService();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = web();
        String page = URL + "kf_1033", link = URL + "faq";
        // The service page is URL plus kf_ and the channel.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        View error = dialog.findViewById(R.id.ml_kf_error);
        // Simulates a failed load: an error received between start and finish leaves the error
        // view visible after the finish.
        client.onPageStarted(web, page, null);
        client.onReceivedError(web, -2, "offline", page);
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, error.getVisibility());
        // A link is loaded by the same WebView and the client returns true, so no other app
        // handles it.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, link, null);
        client.onPageFinished(web, link);
        // A clean start and finish of the next page hides the error view again.
        assertEquals(View.GONE, error.getVisibility());
        // Once about:blank is the loaded page, a link is still claimed but not loaded, so the last
        // loaded URL stays about:blank.
        web.loadUrl("about:blank");
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

        dialog.findViewById(R.id.ml_kf_close).performClick();
        // Queued main-thread work is run before the dialog and the activity are checked.
        shadowOf(kf.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertClosedWithIcon(kf);
    }

    /**
     * Takes the chooser that was started from the game activity for a result. It checks that the
     * chooser wraps an ACTION_GET_CONTENT intent under request code 10001, then returns the
     * result, with no data intent when uri is null.
     */
    private static void pick(int result, Uri uri) {
        Activity game = MLSDK.getInstance().getContext();
        ShadowActivity.IntentForResult chooser = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(10001, chooser.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(game).receiveResult(chooser.intent, result, uri == null ? null : new Intent().setData(uri));
    }

    @Test
    public void fileRequestsGetPickedUriOrNullWhenCancelled() throws Exception {
        openService();
        // Each of the three file callback forms gets exactly one answer per pick: the Uri array
        // form and both single-Uri openFileChooser forms.
        KFWebChromeClient chrome = (KFWebChromeClient) shadowOf(web()).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        ValueCallback<Uri[]> many = uris -> answers.add(Arrays.toString(uris));
        ValueCallback<Uri> one = uri -> answers.add(String.valueOf(uri));
        Uri file = Uri.parse("content://files/1");

        assertTrue(chrome.onShowFileChooser(web(), many, null));
        pick(Activity.RESULT_OK, file);
        chrome.onShowFileChooser(web(), many, null);
        pick(Activity.RESULT_CANCELED, null);
        chrome.openFileChooser(one, "*/*");
        pick(Activity.RESULT_OK, file);
        chrome.openFileChooser(one);
        pick(Activity.RESULT_CANCELED, null);
        // A picked file arrives as a one-element array or as the bare uri, and a cancel arrives as
        // null in both forms. The answers appear in the order of the four picks.
        assertEquals(Arrays.asList("[content://files/1]", "null", "content://files/1", "null"), answers);
    }
}
