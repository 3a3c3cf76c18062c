/*
 * Turns data messages from push into system notifications. onMessageReceived passes a non-empty
 * data map to handleData, which maps its "action" value to a target activity with id extras and
 * wraps that in a PendingIntent. The notification is then shown at once, or after Picasso loads
 * the "image" URL so it can use a big-picture style. showNotification builds the notification,
 * creates the channel on Oreo and later if it is absent, and posts it under one fixed id, so a new
 * push replaces the one before.
 */
package kr.co.belrato.waug.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;

import kr.co.belrato.waug.R;
import kr.co.belrato.waug.area.AreaActivity;
import kr.co.belrato.waug.event.EventActivity;
import kr.co.belrato.waug.goods.GoodsActivity;
import kr.co.belrato.waug.magazine.MagazineActivity;
import kr.co.belrato.waug.magazine.list.MagazineListActivity;
import kr.co.belrato.waug.main.MainActivity;
import kr.co.belrato.waug.theme.ThemeActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";
    /**
     * The handler is created with the service, so it is bound to the looper of the thread that
     * constructs the service; image loads are posted through it.
     */
    final Handler handler = new Handler();

    /** Keeps the image target strongly reachable while Picasso loads it. */
    private Target imageTarget;

    /**
     * These fields must stay final with literal initializers: that makes them compile-time
     * constants, which the switch in handleData needs for its case labels.
     */
    private final String actionKey = "action";
    private final String magazineListAction = "magazinelist";
    private final String magazineAction = "magazine";
    private final String goodAction = "good";
    private final String areaAction = "area";
    private final String eventAction = "event";
    private final String voucherAction = "voucher";
    private final String themeAction = "theme";
    private final String qnaAction = "qna";
    private final String reviewAction = "review";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "onMessageReceived()");

        //Manually display notification
        if (remoteMessage.getData().size() > 0) {
            // Messages whose data map is empty never reach here; if handleData throws, the log
            // line below is skipped.
            handleData(remoteMessage.getData());
            Log.e(TAG, "Push : " + remoteMessage.getData());
        }
    }

    private void handleData(Map<String, String> params) {
        final String title = params.get("title");
        final String message = params.get("message");
        final String image = params.get("image");
        String action = params.get("action");

        // A message without an action shows nothing at all, while an unknown action still gets a
        // notification through the default case.
        if (action == null) {
            return;
        }

        Intent intent;
        // Cases parse ids with Integer.parseInt or Long.parseLong; a missing or non-numeric id throws here and no
        // notification is shown.
        switch (action) {
            case magazineListAction:
                intent = new Intent(this, MagazineListActivity.class);
                String areaIdx = params.get("area_idx");
                intent.putExtra(actionKey, magazineListAction);
                // MagazineListActivity receives areaIdx as an int, whereas the area case puts the
                // same key as a long.
                intent.putExtra("areaIdx", Integer.parseInt(areaIdx));
                break;
            case magazineAction:
                intent = new Intent(this, MagazineActivity.class);
                String magazineIdx = params.get("magazine_idx");
                intent.putExtra(actionKey, magazineAction);
                intent.putExtra("magazineIdx", Long.parseLong(magazineIdx));
                break;
            case goodAction:
                intent = new Intent(this, GoodsActivity.class);
                String goodIdx = params.get("good_idx");
                intent.putExtra(actionKey, goodAction);
                intent.putExtra("goodsIdx", Integer.parseInt(goodIdx));
                break;
            case areaAction:
                intent = new Intent(this, AreaActivity.class);
                // This reuses the areaIdx variable declared in the magazine list case; all switch
                // cases share one scope, so the declaration is visible here even though its
                // assignment there did not run.
                areaIdx = params.get("area_idx");
                intent.putExtra(actionKey, areaAction);
                intent.putExtra("areaIdx", Long.parseLong(areaIdx));
                break;
            case eventAction:
                intent = new Intent(this, EventActivity.class);
                String bannerIdx = params.get("banner_idx");
                intent.putExtra(actionKey, eventAction);
                intent.putExtra("bannerIdx", Long.parseLong(bannerIdx));
                break;
            case voucherAction:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra(actionKey, voucherAction);
                // No id is parsed in this case, so a voucher push cannot fail to parse; the route
                // extra is the label of the MyTripTab.
                intent.putExtra("screenRoute", app.navigation3.TabItem.MyTripTab.INSTANCE.getLabel());
                break;
            case themeAction:
                intent = new Intent(this, ThemeActivity.class);
                String themeIdx = params.get("theme_idx");
                intent.putExtra(actionKey, "theme_idx");
                intent.putExtra("themeIdx", Integer.parseInt(themeIdx));
                break;
            case qnaAction:
                intent = new Intent(this, GoodsActivity.class);
                goodIdx = params.get("good_idx");
                intent.putExtra(actionKey, qnaAction);
                intent.putExtra("goodsIdx", Integer.parseInt(goodIdx));
                // The qna and review cases open the same goods screen with the same id, differing
                // only in startChildIndex (2 here, 1 for review).
                intent.putExtra("startChildIndex", 2);
                break;
            case reviewAction:
                intent = new Intent(this, GoodsActivity.class);
                goodIdx = params.get("good_idx");
                intent.putExtra(actionKey, reviewAction);
                intent.putExtra("goodsIdx", Integer.parseInt(goodIdx));
                intent.putExtra("startChildIndex", 1);
                break;
            default:
                // Any unrecognised action opens the main screen with no extras.
                intent = new Intent(this, MainActivity.class);
                break;
        }

        // If the target activity is already in the task, the activities above it are cleared
        // instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A fixed request code with FLAG_UPDATE_CURRENT means every push reuses one PendingIntent
        // and overwrites its extras with the latest ones; FLAG_ONE_SHOT lets it fire only once.
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                8301 /* Request code */,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // When there is no image URL, the notification is shown immediately on the calling thread.
        if (image == null || image.length() == 0) {
            showNotification(pendingIntent, title, message, null);
            return;
        }

        // The worker thread only posts to the handler, and Picasso performs the download
        // asynchronously and delivers its callbacks on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Picasso.get()
                                .load(image)
                                .into(imageTarget = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        showNotification(pendingIntent, title, message, bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                        // If the image fails to load, a text-only notification is
                                        // shown so the push itself is not lost.
                                        showNotification(pendingIntent, title, message, null);
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                });
                    }
                });
            }
        });
        thread.start();
    }

    private void showNotification(PendingIntent pendingIntent, String title, String message, Bitmap image) {
        String channelId = "waug_notification_channel";
        // On Oreo and later, the channel's settings govern sound, so this only takes effect on
        // older versions.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setColor(getResources().getColor(R.color.waug_pink))
                        .setSmallIcon(R.drawable.ic_push)
                        .setContentTitle((CharSequence) title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        if (image != null) {
            // When the notification is expanded, the picture replaces the body text, so the
            // message is repeated as the summary line.
            notificationBuilder = notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(message));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // If the notification service is unavailable, the push is dropped without any notice.
        if (notificationManager == null) {
            return;
        }

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once, and Android keeps its settings afterwards, so
            // changing the values below does not alter an existing installation's channel.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel("waug_notification_channel", "WAUG Push", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(getResources().getColor(R.color.waug_pink, null));
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(channel);
            }
            notificationBuilder.setChannelId(channelId);
        }

        // A fixed notification id means each push replaces the previous notification rather than
        // adding another.
        notificationManager.notify(8301 /* ID of notification */, notificationBuilder.build());
    }
}
