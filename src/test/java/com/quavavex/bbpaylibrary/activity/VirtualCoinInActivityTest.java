/*
 * Drives the deposit-address screen for ETH against the stub server. After the coin list has
 * loaded into APPUtils, the screen is opened with a coinsymbol extra. The test checks that the
 * shown address equals the server's address for the signed-in token and that the QR image decodes
 * back to it with ZXing. It then checks copy to clipboard, saving, which asks for storage
 * permission until granted, and the records menu item. Finally, the session token is replaced and
 * BTC is picked from the coin dialog; with no address in the reply, the address stays blank, copy
 * writes nothing and save reports failure.
 */
package com.quavavex.bbpaylibrary.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.facebook.react.bridge.ReadableNativeMap;
import com.fenreTro.BBPayModule;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.GetMarketListUtils;
import com.quavavex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.TOKEN;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.app;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.signIn;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class VirtualCoinInActivityTest {

    @Test
    public void showsTheBoundAddressAsQrCodeCopiesSavesAndOpensRecords() throws Exception {
        StubServer server = signIn();
        // the coin list comes from the market list, as after the pair picker has loaded it
        GetMarketListUtils.getStatsList(null);
        // The screen is opened only after ETH is present in the static coin map filled by the call
        // above.
        waitFor("coin list", () -> APPUtils.getVirtualCoinMap().containsKey("ETH"));

        // BBPayView's recharge button with the balance label "ETH"
        Intent intent = new Intent(app(), VirtualCoinInActivity.class).putExtra("coinsymbol", "ETH");
        VirtualCoinInActivity activity = Robolectric.buildActivity(VirtualCoinInActivity.class, intent).setup().get();
        TextView link = activity.findViewById(R.id.tvLink);
        // The address arrives asynchronously after setup.
        waitFor("address", () -> link.getText().length() > 0);

        // The address the stub server bound to the signed-in token for ETH.
        String address = server.address(TOKEN, "ETH");
        assertEquals(address, link.getText().toString());
        // The coin label shows the symbol twice in the form "ETH(ETH)".
        assertEquals("ETH(ETH)", ((TextView) activity.findViewById(R.id.tv_select_coin)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_address)).getDrawable()).getBitmap();
        // getPixels fills one int per pixel row by row, so the array holds width times height
        // entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // QRCodeReader.decode throws if no code is found, so this proves the image encodes exactly
        // the address.
        assertEquals(address, new QRCodeReader().decode(image).getText());

        activity.findViewById(R.id.btn_copy_address).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the address in as the first item of the primary clip.
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // saving needs the storage permission: without it the permission is asked for
        ShadowToast.reset();
        activity.findViewById(R.id.btn_down_address).performClick();
        // The first save only requests the permission and shows no toast.
        assertNotEquals(null, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permissions granted on the application, the same click saves and shows the success
        // toast.
        activity.findViewById(R.id.btn_down_address).performClick();
        assertEquals(activity.getString(R.string.operate_successfully), ShadowToast.getTextOfLatestToast());

        activity.mToolbar.getMenu().performIdentifierAction(R.id.setting, 0);
        // Only the most recent intent is read, which is the one from the menu action.
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(VirtualCoinTransferRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("ETH", records.getStringExtra("coinName"));
        // The records screen is asked for received transfers of the current coin.
        assertEquals(VirtualCoinTransferRecordActivity.RECEIVED, records.getStringExtra("type"));

        // the session expires, so the reply for the coin picked next carries no address
        new BBPayModule(null).sendPersonData(new ReadableNativeMap(Collections.singletonMap("token", "token-expired")));
        activity.findViewById(R.id.tv_select_coin).performClick();
        // Ui.find matches the dialog row whose text is exactly "BTC(BTC)", then clicks it.
        Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "BTC(BTC)").performClick();
        TextView coin = activity.findViewById(R.id.tv_select_coin);
        waitFor("BTC picked", () -> coin.getText().toString().equals("BTC(BTC)"));
        assertEquals("", link.getText().toString());
        // Clearing first means that an empty clipboard afterwards proves the copy wrote nothing.
        clipboard.clearPrimaryClip();
        activity.findViewById(R.id.btn_copy_address).performClick();
        assertFalse(clipboard.hasPrimaryClip());
        activity.findViewById(R.id.btn_down_address).performClick();
        // Permission is already granted, so this toast comes from the missing address.
        assertEquals(activity.getString(R.string.operation_failure), ShadowToast.getTextOfLatestToast());
    }
}
