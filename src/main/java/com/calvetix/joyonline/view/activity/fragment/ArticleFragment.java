/*
 * Shows one news article in a WebView by filling an HTML template asset with the article's fields,
 * its featured image and a block of related-article links. Article details, the featured image and
 * related-article images arrive through DataService listener callbacks, and several of them call
 * setupContent, so the page is rebuilt each time more data is known. A toolbar bookmark button
 * saves or removes the article on the server and mirrors that in a local view-model store, whose
 * live count sets the button icon. Links tapped inside the page either load another site article
 * by id or slug, or leave the app through an intent. Share buttons send the article's rendered
 * guid through a chooser, WhatsApp, Twitter or Facebook, and font size comes from shared
 * preferences and a local broadcast.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.Database.viewmodel;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.model.TextSizeModel;
import com.calvetix.joyonline.model.bannerData.Bannerdatamodel;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.Constants;
import com.calvetix.joyonline.utility.Util;
import com.calvetix.joyonline.view.activity.SignInActivity;
import com.calvetix.joyonline.view.activity.Vuukel;
import com.calvetix.joyonline.view.dialoge.ProgressDialogue;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The inflated view is kept in a field, so returning to this fragment reuses the existing page
 * instead of inflating and fetching again.
 */
public class ArticleFragment extends Fragment {

    /**
     * Request code for the comment screen; onActivityResult acts only on this code and loads the
     * article that screen returns.
     */
    private static final int VUUKEL_RESULT = 1;
    private static final String TAG = "ArticleFragment";
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    List<Bannerdatamodel> articleImage = new ArrayList<>();
    @BindView(R.id.progress_view)
    CircularProgressView prograssBar;
    /**
     * Set from the comment screen's result; true means the returned id holds a slug, false means a
     * numeric post id.
     */
    boolean isSlug = false;
    HomeClass articleData;
    private HomeClass homeData;
    private Context context;
    private String categoryType;
    private View view;
    private String text;
    /**
     * Featured image URL written into the template and stored with new bookmarks; stays empty
     * until the arguments or a media response supply it.
     */
    private String mediaUrl = "";
    /**
     * Filled only on the non-bookmark path; when opened from bookmarks it stays empty, so the page
     * shows no related links.
     */
    private List<HomeClass> relatedArticle = new ArrayList<>();
    private List<TextSizeModel> textSizeModelList = new ArrayList<>();
    private IntentFilter filter;
    /**
     * Index into textSizeModelList used when the page is built; read once from the "text_state"
     * preference in onCreateView, with 3 as the default.
     */
    private int textSizeState = 0;
    /**
     * Index in relatedArticle of the article currently shown; setupContent leaves that entry out
     * of the related links.
     */
    private int itemposition;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private String ImagePath, id;
    /**
     * Id used for bookmark checks, saves and removals; replaced when another article is loaded
     * from an in-page link or the comment screen.
     */
    private Long articleID = 0L;
    private ImageView bookmark_button;
    private viewmodel vm;
    /**
     * Applies the "textSize" extra of a "textSizeChanged" local broadcast as the WebView's default
     * font size, falling back to 18 when the extra is missing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            webView.getSettings().setDefaultFontSize(intent.getIntExtra("textSize", 18));

        }
    };
    private int loop;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call, for example after navigating back, returns the cached view without
        // re-reading arguments or starting new requests.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_article, container, false);

        ButterKnife.bind(this, view);

        // The "from" argument picks the source: "bookmark" passes only the id as a long under
        // "position" plus mediaUrl, while any other value passes the full model and the related
        // list.
        if (getArguments().getString("from").equals("bookmark")) {
            mediaUrl = getArguments().getString("mediaUrl");
            // The id is passed directly, so the request does not depend on articleID being
            // assigned on the next line.
            getArticleDetails(getArguments().getLong("position"));
            articleID = getArguments().getLong("position");
        } else {
            relatedArticle = getArguments().getParcelableArrayList("data");
            homeData = getArguments().getParcelable("model");
            // With a source URL already on the model, the image is known at once; otherwise the
            // featured media is fetched, and its callback also renders the page, so it can be
            // built twice.
            if (homeData.getSource_url() != null) {
                mediaUrl = homeData.getSource_url();
            } else {
                getArticleImages(homeData.getFeaturedMedia());
            }
            getArticleDetails(homeData.getId());
            articleID = homeData.getId();
        }
        categoryType = getArguments().getString("categoryType");
        itemposition = getArguments().getInt("position");
        // setupContent indexes this list with textSizeState, so both must hold valid values before
        // a detail response is rendered.
        textSizeModelList = Constants.getTextSizeList();
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        setUpToolBar();
        setUpWebView();
        filter = new IntentFilter();
        filter.addAction("textSize");
        textSizeState = Application.shardPref.getInt("text_state", 3);
        return view;
    }


    /**
     * bookmark_button was found in setUpToolBar during onCreateView, so it is non-null here. The
     * observed query is bound to the articleID current at this moment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vm = ViewModelProviders.of(this).get(viewmodel.class);
        vm.getSingleArticleLive(String.valueOf(articleID)).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer savedCount) {

                // A count above zero means the article is stored locally as a bookmark, shown with
                // the grey icon; zero shows the white icon.
                if (savedCount > 0) {
                    bookmark_button.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark_bottom_nav_grey));
                } else {
                    bookmark_button.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark_white));
                }
            }
        });


    }

    private void setUpToolBar() {
        ImageView backPressedButton = toolbar.findViewById(R.id.backPressed);
        backPressedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes up one level in the navigation graph hosted by nav_host_fragment.
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                navController.navigateUp();

            }
        });

        bookmark_button = toolbar.findViewById(R.id.bookmark_button);

        bookmark_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty "userID" preference means nobody is signed in. onActivityResult does
                // not act on code 101, so after signing in the user must tap the button again.
                if (!Application.shardPref.getString("userID", "").equals("")) {
                    try {
                        // A saved count above zero turns the tap into a removal request; otherwise
                        // the article is saved. Either checked exception is only printed, leaving
                        // the bookmark unchanged.
                        if (vm.getSingleData(articleID) > 0) {
                            deleteArticleFromDB(articleID);
                        } else {
                            saveArticleInDB(articleID);
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), SignInActivity.class);
                    startActivityForResult(intent, 101);
                }
            }
        });

    }

    /**
     * Saves on the server first; only after a successful response are the returned rows completed
     * with image and excerpt and inserted locally, which then flips the observed icon.
     */
    private void saveArticleInDB(Long articleID) {
        ProgressDialogue pd = new ProgressDialogue(getActivity());
        // The dialog cannot be dismissed by the user; onDataSuccess or onDataFailure dismisses it.
        pd.setCancelable(false);
        pd.show();
        DataService service = new DataService();
        service.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkResponse>>() {
            @Override
            public void onDataSuccess(List<BookmarkResponse> response, int code) {
                pd.dismiss();
                if (response != null) {
                    Toast.makeText(getActivity(), "Bookmark saved", Toast.LENGTH_SHORT).show();
                    for (BookmarkResponse bookmarkData : response) {
                        bookmarkData.setImage(mediaUrl);
                        // homeData must be set here; on the bookmark path that happens only once
                        // getArticleDetails has received its response.
                        bookmarkData.setExcerpt(homeData.getExcerpt().getRendered());
                        vm.insert(bookmarkData);
                    }
                }
            }

            @Override
            public void onDataFailure() {
                pd.dismiss();
            }
        });
        service.saveBookmark(Integer.parseInt(Application.shardPref.getString("userID", "0")), articleID);

    }

    /**
     * Asks for confirmation before removing; only "Yes" calls removeArticle, while "No", back or a
     * tap outside just closes the dialog.
     */
    private void deleteArticleFromDB(Long articleID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AlertDialogCustom));
        builder.setMessage("Are you sure you want to remove bookmark");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeArticle(articleID);
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The local row is deleted only when the server answers with a non-empty list, so a failed or
     * empty reply leaves both copies in place and shows nothing.
     */
    private void removeArticle(Long articleID) {
        DataService service = new DataService(getContext());
        service.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkResponse>>() {
            @Override
            public void onDataSuccess(List<BookmarkResponse> response, int code) {

                if (response != null && response.size() > 0) {
                    vm.deleteSavedByID(String.valueOf(articleID));
                    Toast.makeText(getActivity(), "Bookmark removed", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onDataFailure() {

            }
        });

        // Unlike saveArticleInDB, the user id is passed as the stored string, not parsed to an
        // int.
        service.removeBookmark(Application.shardPref.getString("userID", ""), String.valueOf(articleID));
    }


    /**
     * JavaScript and DOM storage are enabled, presumably for the template's own scripts; zoom is
     * allowed with pinch but the on-screen controls are hidden.
     */
    private void setUpWebView() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //enable DOM storage API
        webView.getSettings().setDomStorageEnabled(true);
        // Third-party cookie control exists only from Lollipop on; older versions get the global
        // accept-cookie switch instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Related links carry the slug as their href, so a match records which related
                // article is being opened; with no match itemposition keeps its value, and with
                // duplicates the last match wins.
                for (int i = 0; i < relatedArticle.size(); i++) {
                    if (relatedArticle.get(i).getSlug().equals(url)) {
                        itemposition = i;
                    }
                }
                Uri uri = Uri.parse(url);
                // Phone, message and mail links are handed to the system with ACTION_VIEW instead
                // of loading in the page.
                if (url.startsWith("tel:")
                        || url.startsWith("sms:")
                        || url.startsWith("smsto:")
                        || url.startsWith("mailto:")
                        || url.startsWith("mms:")
                        || url.startsWith("mmsto:")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } else {
                    // Any exception, such as no app able to open an external link, is swallowed
                    // and the tap does nothing.
                    try {
                        // Anything that is neither one of those schemes nor a web URL is dropped,
                        // because the method still returns true.
                        boolean isWebLink = Patterns.WEB_URL.matcher(url).matches();
                        if (isWebLink) {
                            // For site links a "post" query parameter wins over the path. A link
                            // ending in "?post=123" calls getArticleDetailsUsingId("123"); one
                            // ending in "/some-title" uses "some-title" as the slug.
                            if (url.contains("newsportal.example")) {
                                String postName = uri.getLastPathSegment();
                                String param = uri.getQueryParameter("post");

                                if (param != null) {
                                    getArticleDetailsUsingId(param);
                                } else if (postName != null) {
                                    getArticleDetailsUsingSlug(postName);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    context.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                        }

                    } catch (Exception e) {

                    }
                }


                // Returning true means the WebView never navigates on its own; every link is
                // handled by the branches above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner shows while a page loads and is hidden on finish or on a load error.
                prograssBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                prograssBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                prograssBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            }
        });

        // With multiple windows enabled, links that ask for a new window reach onCreateWindow
        // below instead of opening in this WebView.
        webView.getSettings().setSupportMultipleWindows(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // The URL comes from the hit-test result of the tapped element; only a URL that
                // URLUtil accepts is opened in an external app.
                String url = view.getHitTestResult().getExtra();
                Context context = view.getContext();
                if (URLUtil.isValidUrl(url)) {
                    Intent openExternalBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(openExternalBrowser);
                }
                // Returning false tells the WebView that no new window was created.
                return false;
            }

        });
    }

    /**
     * Stores the response as both articleData and homeData and renders at once; callers set
     * articleID themselves, and a failure or null response leaves the page unchanged.
     */
    private void getArticleDetails(Long id) {
        DataService dataService = new DataService(context);
        dataService.setOnServerListener(new DataService.ServerResponseListner<HomeClass>() {
            @Override
            public void onDataSuccess(HomeClass response, int code) {
                if (response != null) {
                    articleData = response;
                    homeData = articleData;
                    setupContent();
                }
            }

            @Override
            public void onDataFailure() {

            }
        });

        dataService.getArticleDetails(String.valueOf(id));
    }

    /**
     * Does not render directly: the page switches to the new article only after getArticleImages
     * gets a media response, so a failed media request leaves the old article shown.
     */
    private void getArticleDetailsUsingId(String id) {
        DataService dataService = new DataService(context);
        dataService.setOnServerListener(new DataService.ServerResponseListner<HomeClass>() {
            @Override
            public void onDataSuccess(HomeClass response, int code) {
                if (response != null) {
                    articleData = response;
                    // Bookmark and Facebook share act on the article now shown.
                    homeData = articleData;
                    articleID = articleData.getId();
                    getArticleImages(articleData.getFeaturedMedia());
                }
            }

            @Override
            public void onDataFailure() {

            }
        });

        dataService.getArticleDetails(id);
    }

    /**
     * The slug lookup returns a list; only its first element is used, and an empty list changes
     * nothing.
     */
    private void getArticleDetailsUsingSlug(String slug) {
        DataService dataService = new DataService(context);
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<HomeClass>>() {
            @Override
            public void onDataSuccess(List<HomeClass> response, int code) {
                if (response != null) {
                    // Like the id path, this updates homeData and articleID so that bookmark and
                    // Facebook share act on the loaded article.
                    if (response.size() > 0) {
                        articleData = response.get(0);
                        homeData = articleData;
                        articleID = articleData.getId();
                        getArticleImages(articleData.getFeaturedMedia());
                    }

                }
            }

            @Override
            public void onDataFailure() {

            }
        });

        dataService.getArticleDetailsUsingSlug(slug);
    }

    /**
     * Any non-failure response rebuilds the page; a null response keeps the previous mediaUrl, and
     * onDataFailure does not render at all.
     */
    private void getArticleImages(Long featuredMedia) {

        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<Bannerdatamodel>() {
            @Override
            public void onDataSuccess(Bannerdatamodel response, int code) {
                if (response != null) {
                    articleImage.add(response);
                    mediaUrl = response.getSourceUrl();
                    setupContent();
                } else {
                    setupContent();
                }
            }

            @Override
            public void onDataFailure() {

            }
        });

        dataService.getBannerData(String.valueOf(featuredMedia));
    }

    /**
     * Reads the content.html asset and fills its format specifiers in a fixed order: font size,
     * image URL, category, formatted date, title, body HTML and the related-links block. Any
     * exception, such as a missing asset, a specifier mismatch or articleData still null, is
     * swallowed and the WebView keeps its current page.
     */
    private void setupContent() {
        try {
            InputStream stream = context.getAssets().open("content.html");

            // The whole asset is read in one call, relying on available() reporting its full
            // length and a single read filling the buffer; the bytes are then decoded with the
            // platform's default charset.
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            String content = new String(buffer);

            StringBuilder builder = new StringBuilder();
            // A related article without media_url gets an empty image source and starts its own
            // image request, whose success callback renders again. With 5 related articles lacking
            // images, one render starts 5 requests, and each success rebuilds the page; any
            // article still lacking an image then starts another request.
            for (int i = 0; i < relatedArticle.size(); i++) {
                if (relatedArticle.get(i).getMedia_url() != null) {
                    ImagePath = relatedArticle.get(i).getMedia_url();
                } else {
                    ImagePath = "";
                    downLoadImages(relatedArticle.get(i));
                }
                // The entry at itemposition is the article being viewed, so it is left out of its
                // own related list.
                if (i != itemposition) {
                    // The href is the raw slug, which is exactly what shouldOverrideUrlLoading
                    // compares against relatedArticle slugs.
                    builder.append("<a href=" + relatedArticle.get(i).getSlug() + ">" + "<div class=" + "\"related\"" + ">" + "<span>" + "<img class=\"relatedar\" src=" + ImagePath + ">" + "</span>" + "<span class=" + "\"text\"" + ">" + relatedArticle.get(i).getTitle().getRendered() + "</span>" + "</div>" + "</a>");
                }

            }

            // textSizeState comes from onCreateView; onResume resizes the loaded page by script
            // but does not change this field.
            text = String.format(content, textSizeModelList.get(textSizeState).getFontSize(), mediaUrl, categoryType, Util.parseDatefromServer(articleData.getDate()), articleData.getTitle().getRendered(), articleData.getContent().getRendered(), builder.toString());


            // The asset folder is the base URL, so relative references in the template and the
            // bundled logo path used as a fallback image resolve inside the app.
            webView.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null);

        } catch (Exception e) {
        }

    }

    /**
     * Picks the medium size, then the thumbnail, then the full source URL, falling back to the
     * bundled logo. Only the success path renders again; a non-200 code or an exception sets the
     * logo without rebuilding the page.
     */
    public void downLoadImages(HomeClass data) {

        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<Bannerdatamodel>() {
            @Override
            public void onDataSuccess(Bannerdatamodel response, int code) {

                if (response != null && code == 200) {
                    try {
                        // A null media-details or sizes object throws here and lands in the catch,
                        // which sets the logo.
                        if (response.getMediaDetails().getSizes().getMedium() != null) {
                            data.setMedia_url(response.getMediaDetails().getSizes().getMedium().getSourceUrl());
                        } else if (response.getMediaDetails().getSizes().getThumbnail() != null) {
                            data.setMedia_url(response.getMediaDetails().getSizes().getThumbnail().getSourceUrl());
                        } else {
                            data.setMedia_url(response.getSourceUrl());
                        }

                        if (data.getMedia_url() == null) {
                            data.setMedia_url("file:///android_asset/myjoylogo.png");

                        }

                        data.setSource_url(response.getSourceUrl());
                        setupContent();

                    } catch (Exception e) {
                        data.setMedia_url("file:///android_asset/myjoylogo.png");
                    }
                } else {
                    data.setMedia_url("file:///android_asset/myjoylogo.png");

                }

            }

            @Override
            public void onDataFailure() {

            }
        });
        dataService.getBannerData(String.valueOf(data.getFeaturedMedia()));
    }

    @OnClick(R.id.shareNews)
    public void shareNews() {
        shareIntent();
    }

    @OnClick(R.id.whatsapp)
    public void shareNewsOnWhatsapp() {
        // Targets the WhatsApp package directly; if it is not installed, startActivity throws
        // ActivityNotFoundException and a toast is shown.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        // articleData is null until the first detail response arrives, so this button depends on
        // that response.
        sendIntent.putExtra(Intent.EXTRA_TEXT, articleData.getGuid().getRendered());
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.twitterShare)
    public void shareNewsOnTwitter() {
        shareTwitter(articleData.getGuid().getRendered());
    }

    /**
     * Looks for an installed handler of a plain-text send whose package name starts with the
     * Twitter app prefix and sends the text straight to it; otherwise it opens the web tweet
     * intent with the text URL-encoded.
     */
    private void shareTwitter(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);

        share.setType("text/plain");
        // See if official Twitter app is found
        boolean found = false;
        // MATCH_DEFAULT_ONLY limits the search to activities that accept the default category, the
        // same set startActivity could choose from.
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                found = true;
                break;
            }
        }

        if (found) {
            startActivity(share);
        } else {
            // If not, open it with the browser
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, text);
            i.setAction(Intent.ACTION_VIEW);
            // The text is URL-encoded first, so "a b&c" becomes "a+b%26c" and stays one query
            // value.
            i.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + urlEncode(text)));
            startActivity(i);

            Toast.makeText(context, "Twitter app isn’t found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the empty-string branch only
     * satisfies the checked exception.
     */
    private String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }


    /**
     * onAttach runs before onCreateView, so context is set before the first DataService requests
     * and asset reads use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Any exception, including a null articleData before the details arrive, is swallowed and no
     * chooser appears.
     */
    private void shareIntent() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Adom Online");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "\n\n" + articleData.getGuid().getRendered());
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the current article id as a string; the screen can return another article to open,
     * handled in onActivityResult.
     */
    @OnClick({R.id.comment_icon})
    public void openVuukelFragment() {
        Intent intent = new Intent(context, Vuukel.class);
        intent.putExtra("articleId", String.valueOf(articleData.getId()));
        startActivityForResult(intent, VUUKEL_RESULT);

    }

    /**
     * Uses homeData's slug as the shared link and its title as the quote; since in-page navigation
     * replaces homeData, the share follows the article on screen.
     */
    @OnClick(R.id.facebook)
    public void sharefacebook() {

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(homeData.getSlug()))
                .setQuote(homeData.getTitle().getRendered())
                .build();
        shareDialog.show(content);
    }
    /**
     * The comment screen returns an isSlug flag and an id; an empty id is ignored. For example,
     * isSlug true with id "some-title" loads that slug, while false with "123" loads post 123.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == VUUKEL_RESULT) {
            isSlug =data.getExtras().getBoolean("isSlug");
            id = data.getExtras().getString("id");
            if(isSlug){
                if(!id.equals("")){
                    getArticleDetailsUsingSlug(id);

                }
            }

            else {
                if(!id.equals("")){
                    getArticleDetailsUsingId(id);
                }

            }

        }


    }

    @OnClick(R.id.back_icon)
    public void backButton() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so text-size broadcasts are applied only
        // while the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(broadcastReceiver, new IntentFilter("textSizeChanged"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The receiver field is created with the fragment and never cleared, so this check always
        // passes.
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).
                    unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored size each time the fragment resumes, so changes made elsewhere take
        // effect. The value is used as an index into the same list as textSizeState.
        int savedTextSizeState = Application.shardPref.getInt("text_state", 3);

        // The script resizes only the first element with class container-panel, using the saved
        // preference index into the same size list.
        String javascript = "";
        javascript += String.format("(function() { document.getElementsByClassName('container-panel')[0].style.fontSize='%dpx'; })();",
                textSizeModelList.get(savedTextSizeState).getFontSize());
        // evaluateJavascript is available from KitKat on and runs against whatever page is loaded
        // at that moment; the callback ignores the script's result.
        webView.evaluateJavascript(javascript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

}
