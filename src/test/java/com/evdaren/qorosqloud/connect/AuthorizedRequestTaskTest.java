package com.evdaren.qorosqloud.connect;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evdaren.qorosqloud.AppRun;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.connect.request.ShowCarLocationRequest;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

@RunWith(RobolectricTestRunner.class)
public class AuthorizedRequestTaskTest extends AppRun {

    /** A request with both slots hears the answer cached by the login first, then the server's fresh one. */
    @Test
    public void theCachedAnswerComesBeforeTheFreshOne() {
        ActivityMain main = logInToMain();
        List<String> heard = new ArrayList<>();
        ShowCarLocationRequest request = new ShowCarLocationRequest(main);
        request.setParsedCallback(new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                heard.add((((ShowCarLocationResponse) response).isCached() ? "cached " : "fresh ") + response.getCode());
            }
        });
        request.setResultCallback(new ResultCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                heard.add((((ShowCarLocationResponse) response).isCached() ? "cached " : "fresh ") + response.getCode());
            }
        });
        request.send();
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of("cached 0", "fresh 0"), heard);
    }
}
