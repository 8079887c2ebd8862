package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;

/** Opens the user feedback web page in the pictorial's web screen. */
public final class FeedbackHelper {

    private FeedbackHelper() {
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, ActivityWebview.class);
        intent.putExtra("url", new PageFactory().getFeedbackUrl());
        context.startActivity(intent);
    }
}
