/*
 * Checks the language module under a Japanese device configuration. It reports ja_JP as the system
 * locale and the Japanese type, a national-code request carries ja_JP as Accept-Language, and
 * preferences then hold ja and JP. Once the stored language and country are overwritten with zh
 * and TW, the reported type and the next request's header both follow the stored pair instead of
 * the system locale.
 */
package com.quavavex.bbpaylibrary.language;

import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;

@RunWith(ServerTestRunner.class)
public class MultiLanguageUtilTest {

    /**
     * Makes one blocking national-code request and returns the Accept-Language value the stub
     * server last recorded for that route, so each call reflects the current setting.
     */
    private static String sentLanguage(StubServer server) {
        RetrofitManager.getInstance().create(RetrofitControllerService.class).nationalCode().toBlocking().first();
        return server.lastHeader("GET user/national-code", "Accept-Language");
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void theSystemLanguageIsSentAndStoredThenTheStoredOneIsUsed() throws Exception {
        StubServer server = signIn();
        SPUtils sp = new SPUtils();
        Locale system = MultiLanguageUtil.getInstance().getSysLocale();
        assertEquals("ja_JP", system.toString());
        assertEquals(LanguageType.LANGUAGE_JPAN, MultiLanguageUtil.getInstance().getLanguageType());

        assertEquals("ja_JP", sentLanguage(server));
        assertEquals("ja", sp.getString("language"));
        assertEquals("JP", sp.getString("country"));

        sp.putString("language", "zh");
        sp.putString("country", "TW");
        assertEquals(LanguageType.LANGUAGE_CHINESE_TRADITIONAL, MultiLanguageUtil.getInstance().getLanguageType());
        assertEquals("zh_TW", sentLanguage(server));
    }
}
