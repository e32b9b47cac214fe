/*
 * Click handler shared by the About screen's buttons, where the option number given at
 * construction picks the destination. Each branch first logs a button event through the fragment's
 * trackEvent and then starts a view intent. For the three social networks it tries the native app
 * first and falls back to the web profile when that attempt throws.
 */
package app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class SocialLinkClickListener implements View.OnClickListener {
    /**
     * 0 is Facebook, 1 Instagram, 2 Twitter and 3 the site; any other value, including 4, goes to
     * the default branch.
     */
    public final int option;
    public final SobreFragment fragment;
    public SocialLinkClickListener(SobreFragment fragment, int i) {
        this.option = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            // Exceptions are caught here, so when nothing can open the store page the tap is only
            // logged.
            default: {
                this.fragment.trackEvent(this.fragment.screenName, "Button", "Avaliar");
                Intent intent4 = new Intent("android.intent.action.VIEW");
                intent4.setData(Uri.parse("market://details?id=com.example.carapp"));
                try {
                    this.fragment.startActivity(intent4);
                } catch (Exception e) {
                    // No installed app handles the store link; nothing to open.
                }
                break;
            }

            case 3: {
                this.fragment.trackEvent(this.fragment.screenName, "Button", "Site");

                Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse("https://www.examplecarapp.example"));
                this.fragment.startActivity(intent3);
                break;
            }

            case 2: {
                this.fragment.trackEvent(this.fragment.screenName, "Button", "Twitter");

                try {
                    // Starting the app URI throws when no app handles that scheme, which sends the
                    // user to the web profile instead.
                    this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("twitter://user?screen_name=examplecarapp")));
                } catch (Exception e) {
                    this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/examplecarapp")));
                }
                break;
            }

            case 1: {
                this.fragment.trackEvent(this.fragment.screenName, "Button", "Instagram");

                try {
                    Uri uri = Uri.parse("http://instagram.com/_u/examplecarapp");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Restricting the intent to the Instagram package makes startActivity throw
                    // when that app is absent, which triggers the web fallback.
                    intent.setPackage("com.instagram.android");

                    this.fragment.startActivity(intent);
                } catch (Exception e) {
                    this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.instagram.com/examplecarapp")));
                }
                break;
            }

            case 0: {
                this.fragment.trackEvent(this.fragment.screenName, "Button", "Facebook");

                try {
                    // Throws when the Facebook app is not installed, falling back to the web page
                    this.fragment.activity.getPackageManager().getPackageInfo("com.faceb@@k.k@tana", 0);

                    // Reached only when the package lookup above succeeds.
                    this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://profile/100000000000001")));
                } catch (Exception e) {
                    this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/examplecarapp")));
                }
                break;
            }
        }
    }
}
