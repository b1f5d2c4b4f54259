/*
 * Shows a paged list of API entries fetched over HTTP, either a default listing or the results of
 * a search, and requests further pages as the user scrolls down. onCreate binds the views, wires
 * the recycler to the adapter and a scroll listener, builds the Retrofit client and asks for the
 * first page. loadMainData and searchData record the offset, query and active request kind in
 * shared fields. The scroll listener reads those fields to ask for the next page. Both request
 * kinds report back to onResponse and onFailure, which act only on the most recent call; offset 0
 * replaces the list and any other offset appends to it.
 */
package kz.torridor.apisearch;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import kz.torridor.apisearch.adapter.ApiAdapter;
import kz.torridor.apisearch.decorator.SpacesItemDecoration;
import kz.torridor.apisearch.dialog.AboutAPIDialog;
import kz.torridor.apisearch.dialog.AboutDevsDialog;
import kz.torridor.apisearch.pojo.Item;
import kz.torridor.apisearch.pojo.Items;
import kz.torridor.apisearch.retrofit.MainGateway;
import kz.torridor.apisearch.retrofit.SearchGateway;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity implements Callback<Items> {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Bind(R.id.recycler)
    RecyclerView recycler;

    private ApiAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Passed to SpacesItemDecoration as the gap between cards.
     */
    private final int CARD_MARGIN = 18;
    /**
     * Step added to the offset for each further page, and taken back when that page fails.
     */
    private final int STANDARD_SKIP = 15;
    /**
     * Offset of a first page; onResponse also compares against it to choose replace over append.
     */
    private final int initialSkip = 0;

    private String currentQuery = "";
    private int currentSkip = 0;

    /**
     * 0 means the default listing and 1 means a search; the scroll listener uses it to repeat the
     * same kind of request for the next page.
     */
    private int currentGateway = 0;

    /**
     * True while another page may be requested; cleared when a scroll request fires and set again
     * in onResponse or onFailure, so only one page request is started at a time.
     */
    private boolean loading = true;
    /**
     * The last request started; answers to earlier ones are stale and ignored.
     */
    private Call<Items> currentCall;
    /**
     * Scratch values refreshed on each downward scroll to decide whether the list end is on
     * screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    private Retrofit retrofit;

    /**
     * The adapter exists before onCreate with an empty list; this activity is its context for
     * strings and for starting link intents.
     */
    public MainActivity() {
        adapter = new ApiAdapter(new ArrayList<Item>(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must follow setContentView, since the bound views are looked up in the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Clears the default title so only the custom toolbarTitle text shows.
            actionBar.setTitle(null);
        }

        // The title resource may hold markup, so it is parsed rather than set as plain text.
        toolbarTitle.setText(Html.fromHtml(getString(R.string.title_activity_main)));

        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new SpacesItemDecoration(CARD_MARGIN));
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can reach the list end, so other scrolls are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // True when the last visible row is the last item, e.g. 5 visible rows
                        // starting at position 10 of 15 items gives 5 + 10 >= 15.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            // The offset moves before the call, e.g. 0 becomes 15, so the next
                            // request asks for the following page.
                            currentSkip += STANDARD_SKIP;
                            if (currentGateway == 0) {
                                loadMainData(currentSkip);
                            } else if (currentGateway == 1) {
                                searchData(currentQuery, currentSkip);
                            }
                        }
                    }
                }
            }
        });

        // Must run before loadMainData, which uses the retrofit field.
        initRetrofit();
        loadMainData(initialSkip);
    }

    /**
     * The base URL comes from the apisearch.api system property when set, otherwise a built-in
     * default.
     */
    private void initRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("apisearch.api", "https://apis.io/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Marks the new call as current and records its offset and kind, so older answers are ignored
     * and onResponse knows whether to replace or append.
     */
    private void loadMainData(int skip) {
        MainGateway mainGateway = retrofit.create(MainGateway.class);
        Call<Items> call = mainGateway.load(skip);
        call.enqueue(this);
        currentCall = call;
        currentSkip = skip;
        currentGateway = 0;
    }

    /**
     * Same as loadMainData but for a query; the query is kept so later pages repeat it.
     */
    private void searchData(String query, int skip) {
        SearchGateway searchGateway = retrofit.create(SearchGateway.class);
        Call<Items> call = searchGateway.search(query, skip);
        call.enqueue(this);
        currentCall = call;
        currentQuery = query;
        currentSkip = skip;
        currentGateway = 1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query starts at offset 0, so its results replace the list; returning
                // false leaves the SearchView's default handling in place.
                searchData(query, initialSkip);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_about_apisio:
                AboutAPIDialog.show(this);
                break;
            case R.id.action_about_developer:
                AboutDevsDialog.show(this);
                break;
        }

        // Each handled item opens its dialog and still falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(Call<Items> call, Response<Items> response) {
        // Answers from a call that has since been replaced are dropped.
        if (call != currentCall) {
            return;
        }
        // An error status has no body; it is handled as a failed request.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        // currentSkip still holds this call's offset, so offset 0 means a fresh list and anything
        // else is a further page.
        if (currentSkip == initialSkip) {
            adapter.replace(response.body().getData());
        } else {
            adapter.update(response.body().getData());
        }
        // allow the next page to be requested
        loading = true;
    }

    @Override
    public void onFailure(Call<Items> call, Throwable t) {
        if (call != currentCall) {
            return;
        }
        Log.d("TAG", t.getLocalizedMessage());
        // A failed page gives its offset back, so the next scroll down asks for it again.
        if (currentSkip > initialSkip) {
            // Only pages past the first step back, e.g. 15 returns to 0; a failed first page keeps
            // offset 0.
            currentSkip -= STANDARD_SKIP;
        }
        loading = true;
    }
}
