/*
 * Shows and edits the logged-in user's profile: name, avatar, birth date and gender, the
 * bookmarked cards, categories and brands, and a bar for how complete the profile is. Each resume,
 * and each DataRefreshed bus event, runs loadData, which creates six fresh PublishSubjects,
 * subscribes a combineLatest over them and then starts the loaders. Every loader feeds true or
 * false into its subjects, and the combined count drives the bar. Background reads run on the
 * computation scheduler and return to the main thread before views change. Work held in
 * mSubscriptions stops in onPause, and the save button sends an edited user to the profile
 * service.
 */
package com.obbevio.fragment.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.RoundedImageView;
import com.obbevio.BusEvents;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.GuestRegisterActivity;
import com.obbevio.activity.brands.SelectBrandsActivity;
import com.obbevio.activity.cards.SelectCardsActivity;
import com.obbevio.activity.categories.SelectCategoriesActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.model.Bank;
import com.obbevio.model.Brand;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.CardBrand;
import com.obbevio.model.Category;
import com.obbevio.model.User;
import com.obbevio.model.response.UpdateProfileResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.utils.RxUtils;
import com.obbevio.utils.Utils;
import com.obbevio.view.dialog.GuestAnnoyingDialog;
import com.obbevio.view.widgets.DateEditText;
import com.obbevio.view.widgets.FeedbackToast;
import com.obbevio.view.widgets.viewholder.BrandItemHolder;
import com.obbevio.view.widgets.viewholder.CardItemHolder;
import com.obbevio.view.widgets.viewholder.CategoryItemHolder;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func6;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ProfileFragment extends Fragment {

    /**
     * Returns a fragment with an empty argument bundle; no values are placed in it, and onCreate
     * reads none.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The injected fields are filled by the application component in onCreate, so they are null
     * before that call.
     */
    @Inject
    ObbeVioSession mSession;

    @Inject
    @Named("user_service_v1")
    UserRetroService mUserRetroService;

    @Inject
    CategoryService mCategoryService;

    @Inject
    CardService mCardService;

    @Inject
    BrandDao mBrandDao;

    /**
     * These view fields are set by ButterKnife.bind in onCreateView and are valid only while that
     * layout exists.
     */
    @Bind(R.id.lytRegister)
    View lytRegister;

    @Bind(R.id.layoutCards)
    LinearLayout layoutCards;

    @Bind(R.id.layoutCategories)
    LinearLayout layoutCategories;

    @Bind(R.id.layoutBrands)
    LinearLayout layoutBrands;

    @Bind(R.id.progressCards)
    ProgressBar progressCards;

    @Bind(R.id.progressCategories)
    ProgressBar progressCategories;

    @Bind(R.id.progressBrands)
    ProgressBar progressBrands;

    @Bind(R.id.genderSpinner)
    Spinner genderSpinner;
    @Bind(R.id.textName)
    TextView textName;
    /**
     * Built anew by setupSpinner on every loadData; saveProfile reads the chosen gender text from
     * it, so saving needs a completed loadData first.
     */
    private ArrayAdapter<String> spinnerArrayAdapter;

    @Bind(R.id.editName)
    EditText editName;
    @Bind(R.id.imageUserAvatar)
    RoundedImageView imageUserAvatar;

    @Bind(R.id.editBirthDate)
    DateEditText editBirthDate;
    @Bind(R.id.progressBarComplete)
    ProgressBar progressBarComplete;
    @Bind(R.id.textComplete)
    TextView textComplete;
    /**
     * There is one subject per profile section: each emits true when that section is filled and
     * false when it is found empty. initializeSubjects replaces all six on every load, so a
     * subscription made on the previous instances receives nothing new.
     */
    private PublishSubject<Boolean> sexProperty;
    private PublishSubject<Boolean> birthDateProperty;
    private PublishSubject<Boolean> cardsProperty;
    private PublishSubject<Boolean> categoriesProperty;
    private PublishSubject<Boolean> nameProperty;
    private PublishSubject<Boolean> brandsProperty;

    /**
     * Holds the work that must stop when the fragment pauses; onPause unsubscribes it, and
     * onResume obtains a usable one before any work is added.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Each flag turns true on the first item of its section and stays true until the next
     * loadData resets it. It decides whether a finished load reports the section as empty.
     */
    private Boolean mIsSexSet = false;
    private Boolean mIsBirthDateSet = false;
    private Boolean mIsCategorySet = false;
    private Boolean mIsCardSet = false;
    private Boolean mIsBrandsSet = false;

    @DebugLog
    @Override
    public void onResume() {
        super.onResume();
        // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so
        // after an onPause the helper's result must be taken before loadData adds new work.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        // Registering here and unregistering in onPause means refreshData is delivered only while
        // the fragment is resumed.
        ObbeVioApplication.bus.register(this);

        showGlobalContextActionBar();
        handleRegisterVisibility();
        loadData();
    }

    @DebugLog
    private void handleRegisterVisibility() {
        // Expects the session to hold a logged user; guests see the register block, and for other
        // users it is removed from the layout.
        User user = mSession.getLoggedUser();
        lytRegister.setVisibility(user.isGuest() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ObbeVioApplication.bus.unregister(this);
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    @Subscribe
    public void refreshData(BusEvents busEvents) {
        switch (busEvents) {
            case DataRefreshed:
                loadData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Injection happens here, before onCreateView and onResume, which both rely on the
        // injected session and services.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Fills the view fields before any later lifecycle method uses them.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @DebugLog
    protected void loadData() {
        // Order matters here. The subjects must exist and the combineLatest must be subscribed
        // before any loader emits, because a PublishSubject drops values sent while nobody
        // listens. setupSpinner must also run before loadUser selects a position in the spinner.
        initializeSubjects();
        createCompleteSubscription();
        setupSpinner();
        loadCards();
        loadCategories();
        loadBrands();
        loadUser();
    }

    @DebugLog
    private void initializeSubjects() {
        sexProperty = PublishSubject.create();
        birthDateProperty = PublishSubject.create();
        cardsProperty = PublishSubject.create();
        categoriesProperty = PublishSubject.create();
        nameProperty = PublishSubject.create();
        brandsProperty = PublishSubject.create();
        // Resets these section flags so that an empty list in this load reports false even if the
        // previous load had items.
        mIsCategorySet = false;
        mIsCardSet = false;
        mIsBrandsSet = false;
    }

    /**
     * combineLatest emits only after all six subjects have each emitted at least once, and then
     * again whenever any of them emits. The bar therefore first updates once loadUser, loadCards,
     * loadCategories and loadBrands have all reported.
     */
    @DebugLog
    private void createCompleteSubscription() {
        // Counts how many of the six profile sections are filled in
        mSubscriptions.add(Observable.combineLatest(sexProperty, birthDateProperty, nameProperty, cardsProperty, categoriesProperty, brandsProperty, new Func6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Integer>() {
            // Example: sex, name and cards true with the other three false gives 3.
            @Override
            public Integer call(Boolean sexSet, Boolean birthDateSet, Boolean nameSet, Boolean cardsSet, Boolean categoriesSet, Boolean brandsSet) {
                List<Boolean> list = Arrays.asList(sexSet, birthDateSet, nameSet, cardsSet, categoriesSet, brandsSet);
                int actual = 0;
                for (Boolean bool : list) {
                    if (bool) {
                        actual++;
                    }
                }
                return actual;
            }
        })
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                               @Override
                               public void onCompleted() {
                                   Log.d(ObbeVioApplication.TAG, "pato completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.d(ObbeVioApplication.TAG, "pato error ");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(Integer actual) {
                                   Log.d(ObbeVioApplication.TAG, "pato onNext: " + actual);

                                   // The debounce upstream lets a burst of emissions settle for
                                   // 200 ms and passes on only the last count. debounce times on
                                   // the computation scheduler, which is why the result is moved
                                   // back to the main thread before views change. Example: actual
                                   // 4 gives (4 / 6.0) * 100 = 66.67, cast down to 66; actual 5
                                   // gives 83; actual 6 gives exactly 100.
                                   final int percent = (int) ((actual / 6.0f) * 100);

                                   setCompletePercent(percent);
                               }
                           }
                ));
    }

    @DebugLog
    private void setCompletePercent(int percent) {
        Log.d(ObbeVioApplication.TAG, "Percent: " + percent);
        // Below 100 the message shows the remaining share, so 66 shows 34; only a full count of
        // six reaches 100 and shows the fixed completion text.
        if (percent < 100) {
            textComplete.setText(getString(R.string.percent_complete_message, 100 - percent));
        } else {
            textComplete.setText("Has completado tu perfil!");
        }
        progressBarComplete.setProgress(percent);
    }

    @DebugLog
    private void loadUser() {
        // defer postpones the session read until subscription, so the read runs on the computation
        // thread rather than on the caller's thread.
        Observable.defer(new Func0<Observable<User>>() {
            @Override
            public Observable<User> call() {
                return Observable.just(mSession.getLoggedUser());
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User localUser) {

                        // When the account is linked to either external login, the name field is
                        // disabled; the name can be edited only for accounts with neither link.
                        boolean linkedWithFacebook = mSession.isLoggedViaFacebook();
                        boolean linkedWithTwitter = mSession.isLoggedViaTwitter();
                        String pictureURL = localUser.getPictureURL();

                        // Picasso shows the default profile image while loading and also when the
                        // URL fails to load.
                        Picasso.with(getActivity())
                                .load(pictureURL)
                                .placeholder(R.drawable.ic_default_profile)
                                .error(R.drawable.ic_default_profile)
                                .into(imageUserAvatar);

                        editName.setEnabled(!linkedWithFacebook && !linkedWithTwitter);
                        editName.setText(localUser.getFirstName());
                        textName.setText(localUser.getFirstName());

                        editBirthDate.setDate(localUser.getBirthDate());
                        // A null or empty gender becomes an empty string so toLowerCase cannot
                        // fail. Only a case-insensitive match with "mujer" selects position 1, and
                        // every other value selects position 0, matching the entry order in
                        // setupSpinner.
                        String gender = TextUtils.isEmpty(localUser.getGender()) ? "" : localUser.getGender();
                        genderSpinner.setSelection(gender.toLowerCase().equals("mujer") ? 1 : 0);

                        // Sex and birth date count as filled only when the stored text is
                        // non-empty; the name section always reports true here, whatever the name
                        // holds.
                        sexProperty.onNext(!TextUtils.isEmpty(localUser.getGender()));
                        birthDateProperty.onNext(!TextUtils.isEmpty(localUser.getBirthDate()));
                        nameProperty.onNext(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure nothing is emitted, so the three user sections stay silent
                        // and the completion bar does not update for this load.
                        throwable.printStackTrace();
                    }
                });
    }

    @OnClick(R.id.fabSaveProfile)
    public void onFabClicked() {
        // For a guest the dialog is shown instead; the profile is sent only when no dialog
        // appeared.
        boolean shownDialog = GuestAnnoyingDialog.showIfGuest(mSession, getContext());
        if (!shownDialog) {
            saveProfile();
        }
    }

    private void saveProfile() {
        String name = editName.getText().toString();
        // The selected position indexes the fixed two-entry adapter, so the gender sent is the
        // lowercased text of the chosen entry.
        String genderForPosition = spinnerArrayAdapter.getItem(genderSpinner.getSelectedItemPosition());
        final Date birthDate = editBirthDate.getDate();

        // Marks the section as filled immediately, without waiting for the server's reply.
        if (birthDate != null) {
            birthDateProperty.onNext(true);
        }

        User loggedUser = mSession.getLoggedUser();

        // Starts from the session user and overrides the first name with the field text, which may
        // be empty.
        User.Builder userBuilder = User.Builder.fromUser(loggedUser)
                .firstName(name);

        if (genderForPosition != null) {
            userBuilder.gender(genderForPosition.toLowerCase());
            sexProperty.onNext(true);
        }

        // The birth date goes through the API date formatter even when the date field returned
        // null.
        userBuilder.birthDate(Utils.formatDateToAPIPattern(birthDate));

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // Because this is added to mSubscriptions, a pause before the reply cancels it, and then
        // neither the toasts nor updateName run.
        mSubscriptions.add(mUserRetroService.updateProfile(userBuilder.build())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UpdateProfileResponse>() {
                            @Override
                            public void onCompleted() {
                                // After the stream completes, the header name is read again from
                                // the session rather than from the edit field.
                                updateName();
                            }

                            @Override
                            public void onError(Throwable e) {

                                // Any exception raised while building or showing the failure toast
                                // is caught and only logged.
                                try{
                                    FeedbackToast.getInstance(getActivity(), R.string.feedback_failed_update_profile, -1)
                                        .show();
                                }
                                catch(java.lang.Exception exception){
                                    Log.d(ObbeVioApplication.TAG, "Error");
                                }

                            }

                            @Override
                            public void onNext(UpdateProfileResponse updateProfileResponse) {
                                // A local broadcast with this action is sent for each response,
                                // before the success toast.
                                Intent intent = new Intent("com.obbevio.intent.action.CRUCIAL_REQUESTS_REACHED");
                                localBroadcastManager.sendBroadcast(intent);

                                FeedbackToast.getInstance(getActivity(), R.string.feedback_success_update_profile, 1)
                                        .show();
                            }
                        })
        );
    }

    private void updateName() {
        User localUser = mSession.getLoggedUser();
        textName.setText(localUser.getFirstName());
    }

    private void setupSpinner() {
        // The entry order fixes the positions used elsewhere: index 0 is "Hombre" and index 1 is
        // "Mujer".
        String[] items = new String[]{"Hombre", "Mujer"};
        spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(spinnerArrayAdapter);
    }

    @OnClick(R.id.btnRegister)
    public void openRegister() {
        // Opens guest registration; this button lives in lytRegister, which is visible only for
        // guests.
        getContext().startActivity(GuestRegisterActivity.getIntent(getContext()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items other menus already added, so only the settings menu shows
        // while this fragment sets up the bar.
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private android.support.v7.app.ActionBar getActionBar() {
        // Requires an AppCompatActivity host; any other host fails the cast.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private void showGlobalContextActionBar() {

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.menu_profile));

        // Invalidating makes the host rebuild its options menu, which calls onCreateOptionsMenu
        // again.
        actionBar.invalidateOptionsMenu();
    }

    @DebugLog
    private void loadCategories() {
        // Clearing first keeps a reload from appending a second copy of the rows and the footer.
        layoutCategories.removeAllViews();
        mSubscriptions.add
                (
                        Observable.defer(new Func0<Observable<Category>>() {
                            @Override
                            public Observable<Category> call() {
                                // The bookmarked categories are read at subscription time, on the
                                // computation thread.
                                return Observable.from(mCategoryService.getBookmarkedCategories());
                            }
                        }).subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Action0() {
                                    // doOnSubscribe fires when subscribe is called, before any
                                    // item arrives, so the progress bar shows during the read.
                                    @Override
                                    public void call() {
                                        progressCategories.setVisibility(View.VISIBLE);
                                    }
                                })
                                .subscribe(new Observer<Category>() {
                                    @Override
                                    public void onCompleted() {
                                        // The footer row is inflated only on completion, so it
                                        // sits after every category row; it is added even for an
                                        // empty list.
                                        progressCategories.setVisibility(View.GONE);

                                        View view = LayoutInflater.from(getContext())
                                                .inflate(R.layout.profile_list_bottom, layoutCategories, false);
                                        TextView textHeader = (TextView) view.findViewById(R.id.textHeader);
                                        textHeader.setText("EDITA TUS CATEGORIAS");
                                        layoutCategories.addView(view);

                                        // Emits false only if no category has arrived in this
                                        // load; otherwise the earlier true stands. This is
                                        // what gives combineLatest a value when the list is empty.
                                        if (!mIsCategorySet) {
                                            categoriesProperty.onNext(false);
                                        }

                                        view.setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View view) {
                                                        Intent intent = SelectCategoriesActivity.getIntent(getContext());
                                                        startActivity(intent);
                                                    }
                                                });


                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On error no footer row is added and categoriesProperty
                                        // gets no value, so the completion bar waits for a later
                                        // load.
                                        e.printStackTrace();
                                        progressCategories.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onNext(Category category) {
                                        CategoryItemHolder holder = CategoryItemHolder.create(layoutCategories);
                                        holder.bind(category);
                                        layoutCategories.addView(holder.itemView);

                                        // Sends true for every category; the debounce downstream
                                        // collapses the burst, and the flag stops onCompleted from
                                        // sending false.
                                        categoriesProperty.onNext(true);
                                        mIsCategorySet = true;
                                    }
                                })
                );
    }

    @DebugLog
    private void loadCards() {

        layoutCards.removeAllViews();

        mSubscriptions.add
                (
                        Observable.defer(new Func0<Observable<CardBookmark>>() {
                            @Override
                            public Observable<CardBookmark> call() {
                                List<CardBookmark> cardBookmarks = mCardService.getCardBookmarks();
                                // A null result becomes an empty list, so the stream still
                                // completes and onCompleted reports the section as empty.
                                return Observable.from(cardBookmarks == null ? new ArrayList<CardBookmark>() : cardBookmarks);
                            }
                        })
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        progressCards.setVisibility(View.VISIBLE);
                                    }
                                })
                                .subscribe(new Observer<CardBookmark>() {
                                    @Override
                                    public void onCompleted() {

                                        progressCards.setVisibility(View.GONE);

                                        View view = LayoutInflater.from(getContext())
                                                .inflate(R.layout.profile_list_bottom, layoutCards, false);
                                        TextView textHeader = (TextView) view.findViewById(R.id.textHeader);
                                        textHeader.setText("EDITA TUS TARJETAS");
                                        layoutCards.addView(view);


                                        // Sends false only when this load produced no card row.
                                        if (!mIsCardSet) {
                                            cardsProperty.onNext(false);
                                        }

                                        view.setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View view) {
                                                        Intent intent = SelectCardsActivity.getIntent(getActivity());
                                                        startActivity(intent);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        progressCards.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onNext(final CardBookmark cardBookmark) {

                                        // Each bookmark gets its own row holder, inflated against
                                        // layoutCards and appended in list order.
                                        CardItemHolder holder = CardItemHolder.create(layoutCards);
                                        holder.bind(cardBookmark);
                                        layoutCards.addView(holder.itemView);

                                        cardsProperty.onNext(true);
                                        mIsCardSet = true;
                                    }
                                })
                );
    }

    @DebugLog
    private void loadBrands() {
        layoutBrands.removeAllViews();
        mSubscriptions.add
                (
                        Observable.defer(new Func0<Observable<Brand>>() {
                            @Override
                            public Observable<Brand> call() {
                                List<Brand> bookmarkedBrands = mBrandDao.getBookmarkedBrands();
                                // Same null handling as for cards: no brands means an empty stream
                                // that still completes and reports false.
                                return Observable.from(bookmarkedBrands == null ? new ArrayList<Brand>() : bookmarkedBrands);
                            }
                        }).subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        progressBrands.setVisibility(View.VISIBLE);
                                    }
                                })
                                .subscribe(new Observer<Brand>() {
                                    @Override
                                    public void onCompleted() {
                                        progressBrands.setVisibility(View.GONE);

                                        View view = LayoutInflater.from(getContext())
                                                .inflate(R.layout.profile_list_bottom, layoutBrands, false);
                                        TextView textHeader = (TextView) view.findViewById(R.id.textHeader);
                                        textHeader.setText("EDITA TUS MARCAS");
                                        layoutBrands.addView(view);

                                        // Emits false only while no brand has been seen by this
                                        // load.
                                        if (!mIsBrandsSet) {
                                            brandsProperty.onNext(false);
                                        }

                                        view.setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View view) {
                                                        Intent intent = SelectBrandsActivity.getIntent(getActivity());
                                                        startActivity(intent);
                                                    }
                                                });


                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        progressBrands.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onNext(Brand brand) {
                                        BrandItemHolder holder = BrandItemHolder.create(layoutBrands);
                                        holder.bind(brand);
                                        layoutBrands.addView(holder.itemView);

                                        // As for categories: true is sent once per brand, and the
                                        // flag keeps onCompleted from adding a false.
                                        brandsProperty.onNext(true);

                                        mIsBrandsSet = true;
                                    }
                                })
                );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer refers to the host activity.
        mListener = null;
    }

    private LandingActivity mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only when the host is a LandingActivity; with any other host it stays null.
        if (context instanceof LandingActivity) {
            mListener = (LandingActivity) context;
        }
    }

    /**
     * Row holder for a single text line, bound from either a card bookmark or a category; its
     * cardName view is the textName view of item_profile_card.
     */
    public static class ProfileItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textName)
        TextView cardName;

        public ProfileItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Inflates without attaching to the parent, so the caller must add itemView itself.
         */
        public static ProfileItemHolder create(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ProfileItemHolder holder = new ProfileItemHolder(layoutInflater.inflate(R.layout.item_profile_card, parent, false));
            return holder;
        }

        /**
         * Needs a non-null card brand and card, while the bank is optional. With brand B, bank K
         * and card C the text is "B K - C"; without a bank it is "B - C".
         */
        public void bind(final CardBookmark cardBookmark) {
            CardBrand cardBrand = cardBookmark.getCardBrand();
            Bank bank = cardBookmark.getBank();

            String cardBrandName = cardBrand.getName();

            String cardBookmarkName = cardBookmark.getCard().getName();

            if (bank != null) {
                cardName.setText(String.format("%s %s - %s", cardBrandName, bank.getName(), cardBookmarkName));
            } else {
                cardName.setText(String.format("%s - %s", cardBrandName, cardBookmarkName));
            }
        }

        public void bind(final Category category) {

            cardName.setText(category.getName());
        }
    }
}
