/*
 * Builds the about screen with the AboutPage library and installs the resulting view as the
 * activity's content. The page is left-to-right and shows the app icon, a thank-you text and a
 * "Connect with us" group. That group holds email, store, Instagram and privacy-policy rows.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each add call appends a row in call order, so the group header sits above the rows added
        // after it; create() turns the finished builder into one View.
        View aboutPage = new AboutPage(this)
                .isRTL(false)
                .setImage(R.mipmap.rounded_app_icon)
                .setDescription("We at Example Apps would like to thank you for installing this app. Please reach out to us to submit watch suggestions or any other improvements. Do not forget to rate our app on the play store. Enjoy!")
                .addGroup("Connect with us")
                .addEmail("contact@example-apps.example")
                .addPlayStore("com.example.watchlivewallpaper")
                .addInstagram("example.livewallpapers")
                .addItem(new Element().setTitle("Privacy Policy").
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // ACTION_VIEW with CATEGORY_BROWSABLE lets any app that opens web
                                // links show the policy URL; startActivity throws
                                // ActivityNotFoundException if no such app exists.
                                Intent browserIntent = new Intent();
                                browserIntent.setAction(Intent.ACTION_VIEW);
                                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                browserIntent.setData(Uri.parse("https://privacy.example-apps.example/"));
                                startActivity(browserIntent);
                            }
                        }).setIconDrawable(R.drawable.ic_privacy_policy))
                .create();

        setContentView(aboutPage);
    }
}
