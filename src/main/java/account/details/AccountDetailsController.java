/*
 * Builds and refreshes an account settings screen for one Service as a Conductor controller,
 * covering profile fields, avatar, subscription and products, linked social accounts, email
 * consent switches, deletion, sign-out and offline options. onCreateView resolves the Service from
 * the id that newInstance stored, wires the static rows according to config flags and
 * connectivity, then calls refreshContent to draw from cached fields and refreshAccountData to
 * start RxJava loads that are observed on the main thread. The cached fields subscription,
 * products, socialAccounts and linkedAccounts are read by the populate methods, which clear and
 * redraw their containers, and a null there means the data has not arrived yet. User details
 * arrive through showUserInfo, and purchase, selection and profile flows report back through
 * onActivityResult. Every RxJava subscription is added to one CompositeDisposable that
 * onDestroyView clears.
 */
package account.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;

import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.registration.ProviderLookup;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.pressreader.lethbridgeherald.R;

import id.ServiceIdentity;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import ab.ServiceRequest;
import aj.ActivationProvider;
import ak.AvatarHost;
import services.AppServices;
import app.payment.BaseController;
import androidx.core.content.ContextCompat;
import app.core.ServiceManager;
import eb.Paywall;
import ej.SocialAccount;
import ej.SocialProvider;
import ej.ServiceSources;
import f3.SocialAccountClickListener;
import g5.SocialMenuListener;
import h5.RenameAccountAction;
import config.ContentTypes;
import app.core.Connectivity;
import app.core.SubscriptionDetails;
import l2.Combiners;
import l2.Predicates;
import l3.ItemClickListener;
import ma.DeviceUtils;
import navigation.NavigationScreens;
import authorization.AuthorizationCallbacks;
import nb.ResultMapper;
import nd.UserProfileRepository;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import qd.ProductItem;
import ra.ResponseParser;
import xa.AccountUpdater;
import ya.UserInfoListener;
import zj.AvatarUploadPresenter;

public class AccountDetailsController extends BaseController implements AvatarHost, UserInfoListener, AuthorizationCallbacks.Listener {
    /**
     * Request codes passed to the purchase and selection flows and matched again in
     * onActivityResult, so each must stay distinct from the others and from any code the avatar
     * presenter handles first.
     */
    private static final int REQUEST_PURCHASE_SUBSCRIPTION = 2000;
    private static final int REQUEST_SELECT_SUBSCRIPTION = 2001;
    private static final int REQUEST_PROFILE_CHANGE = 20002;
    public Toolbar toolbar;
    public View rootView;
    public Service service;
    /**
     * Null until loaded and reset to null in onDestroyView; populateSubscription shows a spinner
     * for an active service while it is null.
     */
    public SubscriptionDetails subscription;
    /**
     * Read by populateSubscription; null or empty hides the products block.
     */
    public List<ProductItem> products;
    public ImageView avatar;
    /**
     * Providers offered for linking, and accounts already linked keyed by provider id;
     * populateSocialAccounts shows a spinner while either is null.
     */
    public Collection<SocialProvider> socialAccounts;
    public Map<String, SocialAccount> linkedAccounts;
    public AvatarUploadPresenter avatarUploadPresenter;
    public AccountUpdater accountUpdater;
    public SparseArray<ActivationProvider> activationProviders;
    public Paywall paywall;
    public UserProfileRepository repository;
    /**
     * Collects the subscriptions from refreshAccountData and renameAccount so that onDestroyView
     * can cancel them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Copied from UserInfo in showUserInfo, so they hold the consent values as last shown on
     * screen.
     */
    public boolean offersConsent = false;
    public boolean newsDigestConsent = false;

    public AccountDetailsController(Bundle args) {
        super(args);
    }

    /**
     * Only the service id goes into the args; onCreateView looks the Service up again through the
     * ServiceManager, so the controller can be rebuilt from its args alone.
     */
    public static AccountDetailsController newInstance(Service service) {
        Bundle args = new Bundle();
        args.putLong("service_id", service.serviceId);
        return new AccountDetailsController(args);
    }

    @Override
    public void showLoading() {
        // Attaches the progress layout as an extra child of info_container; showUserInfo and
        // refreshAccountData later remove every child after index 0, which takes the spinner away
        // again.
        LayoutInflater.from(getActivity())
                .inflate(R.layout.simple_progress, (ViewGroup) rootView.findViewById(R.id.info_container), true);
    }

    /**
     * Inflates without attaching so the label and description can be set first, then adds the row
     * to parent and returns it for further setup such as padding or a click listener.
     */
    public final View addLineItem(ViewGroup parent, String name, String value) {
        View line = LayoutInflater.from(getActivity()).inflate(R.layout.account_line, parent, false);
        ((TextView) line.findViewById(R.id.label)).setText(name);
        View descriptionView = line.findViewById(R.id.description_text);
        ((TextView) descriptionView).setText(value);
        // TextUtils.isEmpty is true for null as well as "", so an unlinked social provider or an
        // empty value collapses the description line.
        descriptionView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        parent.addView(line);
        return line;
    }

    public final SettingsPropertyView addServiceNameRow(ViewGroup parent) {
        SettingsPropertyView view = new SettingsPropertyView(parent.getContext());
        // Used both at the top of the info section and as the only info row for an inactive
        // account.
        view.getName().setText(getString(R.string.account_service_name));
        view.getValue().setText(service.getDisplayName());
        parent.addView(view);
        return view;
    }

    public final void populateSocialAccounts(View rootView) {
        // Every call starts from an empty container, so repeated refreshes never duplicate rows.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.social_accounts_container);
        container.removeAllViews();
        // Null means the providers or linked accounts have not been delivered yet, so a spinner is
        // shown; an empty provider list instead hides the whole social section.
        if (socialAccounts == null || linkedAccounts == null) {
            LayoutInflater.from(getActivity())
                    .inflate(R.layout.simple_progress, container, true);
        } else if (socialAccounts.isEmpty()) {
            this.setSocialAccountsVisible(false);
        } else {
            for (SocialProvider provider : socialAccounts) {
                // A provider with no linked account gives null here, so its row shows only the
                // provider title.
                SocialAccount linkedAccount = linkedAccounts != null ? linkedAccounts.get(provider.getId()) : null;
                String displayName = linkedAccount != null ? linkedAccount.displayName : null;
                View lineView = addLineItem(container, provider.getTitle(), displayName);
                // Row padding is replaced only horizontally, keeping the top and bottom padding
                // from the account_line layout.
                int padding = container.getContext().getResources().getDimensionPixelOffset(R.dimen.settings_block_horizontal_padding);
                lineView.setPadding(padding, lineView.getPaddingTop(), padding, lineView.getPaddingBottom());
                OvalButton avatarButton = (OvalButton) lineView.findViewById(R.id.icon);
                avatarButton.setVisibility(View.VISIBLE);
                // The icon is shown but disabled; taps go to the row, whose listener gets the
                // linked account (possibly null) and the provider.
                avatarButton.setEnabled(false);
                avatarButton.setImageResource(provider.getIconRes());
                avatarButton.setColor(this.getResources().getColor(provider.getColorRes()));
                avatarButton.setBorderColor(this.getResources().getColor(provider.getBorderColorRes()));
                lineView.setOnClickListener(new SocialAccountClickListener(this, linkedAccount, provider));
            }
        }
    }

    /**
     * All four conditions must hold: a non-null service that is not a device account, a live
     * connection and an active flag. A missing service gives false rather than an exception.
     */
    public final boolean isAccountActive() {
        boolean isOnline;
        isOnline = Connectivity.isConnected();
        return service != null && !service.isDeviceAccount() && isOnline && service.active;
    }

    public final boolean isPaymentEnabled() {
        // Reads the app config on every call, so a config change shows up on the next refresh.
        return AppServices.getInstance().getConfig().accountSettings.paymentEnabled;
    }

    public final boolean hasExternalSystems() {
        // Unlike isAccountActive this dereferences service without a null check, so callers must
        // already hold a service.
        return AppServices.getInstance().getConfig().accountSettings.externalSystemsEnabled && service.enabled && !service.offline;
    }

    @Override
    public ImageView getAvatarView() {
        return avatar;
    }

    @Override
    public Context getContext() {
        return this.getActivity();
    }

    @Override
    public String getTitle() {
        // Stays null when there is no service. Otherwise the alias is used when non-empty, falling
        // back to the display name, and a device account always shows the unregistered string
        // instead.
        String title = null;
        if (service != null) {
            title = service.alias;
            title = !TextUtils.isEmpty(title) ? service.alias : service.getDisplayName();
            if (service.isDeviceAccount()) {
                title = getString(R.string.unregistered);
            }
        }
        return title;
    }

    public final boolean isSubscriptionEnabled() {
        ContentTypes desc = AppServices.getInstance().getConfig();
        // Restricted mode switches subscriptions off outright; otherwise either the payment flag
        // or the subscriptions flag is enough. For example, payment off with subscriptions on
        // gives true.
        return !desc.general.restrictedMode && (isPaymentEnabled() || desc.accountSettings.subscriptionsEnabled);
    }

    /**
     * Redraws only from fields already held, without network calls; it does nothing while
     * finishing or before rootView and service exist.
     */
    public final synchronized void refreshContent() {
        if (!this.isFinishing() && rootView != null && service != null) {
            loadAvatar(service);
            if (isSubscriptionEnabled()) {
                populateSubscription();
            }
            // The social section needs the external-systems config plus an enabled, non-device,
            // non-offline service; in every other case it is hidden rather than left with stale
            // rows.
            if (hasExternalSystems() && service.enabled && !service.isDeviceAccount()
                    && !service.offline) {
                populateSocialAccounts(rootView);
            } else {
                setSocialAccountsVisible(false);
            }
        }
    }

    /**
     * Online, it starts up to three independent loads, each added to disposables so a destroyed
     * view stops receiving results. Offline, it hides the subscription and social sections and
     * disables payment. Either way it then fills the info section: an active account asks
     * accountUpdater for user info, and any other account gets a bare service name row.
     */
    public final void refreshAccountData() {
        if (Connectivity.isConnected()) {
            if (isSubscriptionEnabled()) {
                // Single.zip emits only after both the identity fetch and the subscription load
                // succeed, and an error from either goes to the error consumer.
                Single subscriptionSingle = Single.zip(ServiceIdentity.fetch(service),
                        repository.loadSubscription(service, true, true),
                        Combiners.COMBINER)
                        .observeOn(AndroidSchedulers.mainThread());
                Disposable subscriptionObserver = subscriptionSingle.subscribe(new AccountDetailsAction(this, 0), Predicates.ERROR_CONSUMER);
                disposables.add(subscriptionObserver);

                // fromCallable runs the ServiceRequest on the io scheduler, and its result is
                // handed to AccountDetailsAction tag 1 on the main thread.
                Single productsSingle = Single.fromCallable(new ServiceRequest(service, 2))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                Disposable productsObserver = productsSingle.subscribe(
                        new AccountDetailsAction(this, 1),
                        Combiners.ERROR_CONSUMER);
                disposables.add(productsObserver);
            }
            if (hasExternalSystems()) {
                ServiceSources sources = AppServices.getInstance().getServiceSources();
                // Restricted mode limits the providers to the default sources. The ExternalSystems
                // request has onErrorReturn, so a failed profile call becomes a mapped value
                // instead of failing the zip, and tag 3 then receives only errors from the source
                // list.
                Single socialSingle = Single.zip(
                        AppServices.getInstance().getConfig().general.restrictedMode
                                ? sources.getDefaultSources() : sources.getAllSources(),
                        new RestRequest(ServiceManager.current(), "profile/ExternalSystems")
                            .execute()
                            .map(ResponseParser.INSTANCE)
                                .onErrorReturn(ResultMapper.INSTANCE),
                        Predicates.COMBINER)
                        .observeOn(AndroidSchedulers.mainThread());
                Disposable socialObserver = socialSingle.subscribe(new AccountDetailsAction(this, 2),
                                new AccountDetailsAction(this, 3));
                disposables.add(socialObserver);
            }
        } else {
            setSocialAccountsVisible(false);
            rootView.findViewById(R.id.subcription_container_holder).setVisibility(View.GONE);
            rootView.findViewById(R.id.payment_container).setEnabled(false);
        }
        if (isAccountActive()) {
            accountUpdater.requestUserInfo(false);
        } else {
            ViewGroup container = (ViewGroup) rootView.findViewById(R.id.info_container);
            // Keeps the child at index 0 and removes the rows after it, including a spinner from
            // showLoading.
            while (container.getChildCount() > 1) {
                container.removeViewAt(1);
            }
            // As the only row under the first child it takes no divider.
            addServiceNameRow(container).getDivider().setVisibility(View.GONE);
        }
    }

    public void setToolbarHidden(boolean toolbarHidden) {
        // Stored in the args rather than a field, so onCreateView applies the same flag to a
        // toolbar created later.
        this.getArgs().putBoolean("hideToolbar", toolbarHidden);
        updateToolbarVisibility();
    }

    public final void updateToolbarVisibility() {
        // Before onCreateView there is no toolbar yet; the stored flag is applied once it exists.
        if (toolbar != null) {
            toolbar.setVisibility(getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
        }
    }

    public final void setSocialAccountsVisible(boolean visible) {
        // Header and container always change together, so the section never shows a title over an
        // empty list.
        int visibility = visible ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.social_accounts_header).setVisibility(visibility);
        rootView.findViewById(R.id.social_accounts_container).setVisibility(visibility);
    }

    public final void renameAccount(String newName) {
        // The request runs on the io scheduler; success goes to RenameAccountAction with the new
        // name and failure to AccountDetailsAction tag 6.
        disposables.add(Single.fromCallable(new ServiceRequest(service, 1, newName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RenameAccountAction(this, newName), new AccountDetailsAction(this, 6)));
    }

    /**
     * Handles three cases: a loaded subscription gives detail rows and products; no subscription
     * on an inactive service gives a single actionable row; no subscription on an active service
     * gives a spinner until data arrives.
     */
    public final void populateSubscription() {
        ContentTypes desc;
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.subcription_container);
        // Index 0 is kept and everything after it is rebuilt.
        while (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }
        if (subscription != null) {
            if (service.isRegisteredUser()) {
                // The payment block appears only when payment is enabled and the subscription has
                // no payment method yet.
                rootView.findViewById(R.id.payment_container_holder).setVisibility(subscription.paymentMethod != null || !isPaymentEnabled() ? View.GONE : View.VISIBLE);
                container.setOnClickListener(new DetailsClickListener(this, 8));
            }
            // The subscription name fills the label and the string resource fills the description
            // line.
            addLineItem(container, subscription.name, getString(R.string.name));

            // Unlimited subscriptions skip the expiry row even when a date is present.
            if (subscription.expirationDate != null && !subscription.unlimited) {
                SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_format_2), Locale.getDefault());
                addLineItem(container, format.format(subscription.expirationDate), getString(R.string.expiration_date));
            }
            desc = AppServices.getInstance().getConfig();
            // The comparison is strict: with a threshold of 5, 4 remaining credits shows the row
            // and 5 does not.
            if (subscription.creditsBased && subscription.remainingCredits < desc.credits.lowCreditsThreshold) {
                addLineItem(container, String.valueOf(subscription.remainingCredits), getString(R.string.remaining_credits));
            }
            ViewGroup productsContainer = (ViewGroup) rootView.findViewById(R.id.products_container_holder);
            if (products == null || products.isEmpty()) {
                productsContainer.setVisibility(View.GONE);
            } else {
                productsContainer.setVisibility(View.VISIBLE);
                container = (ViewGroup) rootView.findViewById(R.id.products_container);
                // The products container is cleared from index 1 onwards too, so product rows
                // never pile up across refreshes.
                while (container.getChildCount() > 1) {
                    container.removeViewAt(1);
                }
                for (ProductItem item : products) {

                    View productView = LayoutInflater.from(getActivity()).inflate(R.layout.account_product_line, container, false);
                    ((TextView) productView.findViewById(R.id.product_name)).setText(item.product.title);
                    // Without a renewal date only the product description is shown; with one the
                    // text becomes description, a bar, the auto-renew label and the date in the dd
                    // MMMM yyyy pattern, with a trailing space.
                    if (item.renewalDate == null) {
                        ((TextView) productView.findViewById(R.id.product_description)).setText(item.product.description);
                    } else {
                        ((TextView) productView.findViewById(R.id.product_description)).setText(String.format("%s | %s %s ",
                                item.product.description,
                                getString(R.string.auto_renewed),
                                new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(item.renewalDate)));
                    }
                    productView.setOnClickListener(new ItemClickListener(this, item));
                    container.addView(productView);
                }
            }
        } else if (!service.active) {
            // A device account gets a row prompting an activation reset (tag 9); any other
            // inactive account gets its short name (tag 10).
            if (service.isDeviceAccount()) {
                addLineItem(container, getString(R.string.error_access_account), getString(R.string.error_please_reset_activation))
                        .setOnClickListener(new DetailsClickListener(this, 9));
            } else {
                addLineItem(container, service.shortName, getString(R.string.account_name))
                        .setOnClickListener(new DetailsClickListener(this, 10));
            }
        } else {
            // Reached only for an active service whose subscription is still null, for example
            // right after onDestroyView reset it.
            LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress, container, true);
        }
    }

    public final void showSocialAccountMenu(View anchor, SocialProvider provider, String displayName, String extraId) {
        // Menu item 2 carries the linked display name and appears only when extraId is non-null;
        // item 1 (unlink) is always added. The listener receives the provider and extraId to act
        // on the choice.
        PopupMenu menu = new PopupMenu(this.getActivity(), anchor);
        if (extraId != null) {
            menu.getMenu().add(0, 2, 0, displayName);
        }

        menu.getMenu().add(0, 1, 0, R.string.unlink);
        menu.setOnMenuItemClickListener(new SocialMenuListener(this, provider, extraId));
        menu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The avatar presenter gets the first chance at every result, and this method stops when
        // it handles one. When no presenter exists yet (the view was never built) the result is
        // also dropped.
        if (avatarUploadPresenter == null || avatarUploadPresenter.handleActivityResult(requestCode, data)) {
            return;
        }
        if (requestCode == REQUEST_SELECT_SUBSCRIPTION) {
            Subscription selected = data.getParcelableExtra("selected_subscription");
            // A selected subscription with a paywall offer opens a Paywall; any other selection,
            // null included, goes to the purchase flow.
            if (selected != null && selected.paywallOffer != null) {
                if (paywall != null) {
                    // The previous paywall's disposables are disposed before it is replaced, so
                    // only one paywall stays subscribed.
                    paywall.disposables.dispose();
                    paywall = null;
                }
                paywall = new Paywall(getActivity());
                paywall.callback = new PaywallCallback(this, 0);
                paywall.show();
            } else {
                // The purchase flow reports back with REQUEST_PURCHASE_SUBSCRIPTION, which reloads
                // account data below.
                this.getPageController().openSubscriptionPurchase(getDialogRouter(),
                        selected,
                        ProviderLookup.find(activationProviders),
                        service, false, REQUEST_PURCHASE_SUBSCRIPTION);
            }
        } else if (requestCode == REQUEST_PURCHASE_SUBSCRIPTION) {
            refreshAccountData();
        } else if (requestCode == REQUEST_PROFILE_CHANGE && isAccountActive()) {
            // A profile edit reloads user info with true, but only while the account is still
            // active.
            accountUpdater.requestUserInfo(true);
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        // Marks the accounts screen as current each time the view attaches.
        getNavController().setCurrentScreen(this, NavigationScreens.ScreenType.ACCOUNTS);
        if (accountUpdater != null) {
            Objects.requireNonNull(accountUpdater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // The repository must be set before AvatarUploadPresenter is built below, since the
        // presenter takes it.
        repository = AppServices.getInstance().userProfileRepositoryProvider.get();

        rootView = inflater.inflate(R.layout.account_details, container, false);
        // If the stored id no longer matches a service, a blank view is returned and the toolbar,
        // avatar, presenter and updater stay null.
        service = AppServices.getInstance().getServiceManager().getService(getArgs().getLong("service_id"));
        if (service == null) {
            return new View(getActivity(), null);
        }
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new DetailsClickListener(this, 0));
        toolbar.setTitle(getTitle());
        updateToolbarVisibility();

        avatarUploadPresenter = new AvatarUploadPresenter(this, repository, service, getActivity());
        accountUpdater = new AccountUpdater(service, this);

        int visibility;
        boolean isHeadersShown = false;
        Controller parentController = getParentController();
        // The header state comes only from a parent that implements AccountDetailsHost; with any
        // other parent the avatar header is hidden and the plain info header shown. The two are
        // always set to opposite visibilities.
        if (parentController instanceof AccountDetailsHost) {
            isHeadersShown = ((AccountDetailsHost) parentController).isHeaderShown();
        }
        visibility = isHeadersShown ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.avatar_container).setVisibility(visibility);
        visibility = isHeadersShown ? View.GONE : View.VISIBLE;
        View infoHeader = rootView.findViewById(R.id.info_header);
        // info_header is null-checked, unlike the other lookups in this method.
        if (infoHeader != null) {
            infoHeader.setVisibility(visibility);
        }

        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        SettingsActionView signoutView = (SettingsActionView) rootView.findViewById(R.id.sign_out_action_view);
        signoutView.getName().setText(getString(service != null && service.isDeviceAccount() ? R.string.reset_activation : R.string.sign_out));
        View deleteContainer = rootView.findViewById(R.id.delete_account_block);
        SettingsActionView deleteView = (SettingsActionView) rootView.findViewById(R.id.delete_account_action_view);
        TextView deleteTextView = deleteView.getName();
        deleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        deleteTextView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.grey_light_8));
        ContentTypes.AccountSettings accountSettings = AppServices.getInstance().getConfig().accountSettings;
        // Deletion needs the config to allow it and the account to be neither locked, read-only
        // nor external, and then an enabled, non-device service and a live connection. The click
        // listener is attached even when the block is hidden.
        boolean canDeleteAccount = accountSettings.deleteAccountEnabled && !accountSettings.lockedAccount
                && !accountSettings.readOnlyProfile && !accountSettings.externalAccount;
        canDeleteAccount = canDeleteAccount && service != null && service.enabled && !service.isDeviceAccount() && Connectivity.isConnected();
        if (canDeleteAccount) {
            deleteContainer.setVisibility(View.VISIBLE);
        } else {
            deleteContainer.setVisibility(View.GONE);
        }
        deleteContainer.setOnClickListener(new DetailsClickListener(this, 1));

        // Avatar taps and the photo button work only for an online, non-device account; otherwise
        // the photo button and the password block are hidden.
        if (service != null && !service.isDeviceAccount() && Connectivity.isConnected()) {
            avatar.setOnClickListener(new DetailsClickListener(this, 2));
            rootView.findViewById(R.id.btn_take_photo).setOnClickListener(new DetailsClickListener(this, 3));
        } else {
            rootView.findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        }
        // The password block can also be hidden by config, overriding the visibility set just
        // above.
        if (!AppServices.getInstance().getConfig().settings.passwordChangeEnabled) {
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.sign_out_block).setOnClickListener(new DetailsClickListener(this, 4));

        rootView.findViewById(R.id.autodelivery_block)
                .setVisibility(AppServices.getInstance().getConfig().settings.autoDeliveryDisabled ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.autodelivery_action_view)
                .setOnClickListener(new DetailsClickListener(this, 5));

        rootView.findViewById(R.id.device_management_action_view)
                .setOnClickListener(new DetailsClickListener(this, 6));

        // The offline block appears only for an offline service that has opted out or still has
        // offline content. The switch shows not-opted-out, so an opted-out service starts
        // unchecked.
        if (service.offline &&
                (service.optOut || AppServices.getInstance().getOfflineManager().hasOfflineContent(service))) {
            rootView.findViewById(R.id.offline_block)
                    .setVisibility(View.VISIBLE);

            SettingsCheckBoxView offlineRow = rootView.findViewById(R.id.offline_row);
            SwitchCompat check = offlineRow.getCheckBox();
            check.setChecked(!service.optOut);
            offlineRow.setOnClickListener(new ItemClickListener(this, check));
        }

        // The same flag drives all three subscription-related holders, and the payment holder may
        // be hidden again just below.
        visibility = isSubscriptionEnabled() ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.subcription_container_holder).setVisibility(visibility);
        rootView.findViewById(R.id.products_container_holder).setVisibility(visibility);
        rootView.findViewById(R.id.payment_container_holder).setVisibility(visibility);
        if (isSubscriptionEnabled()) {
            // Device accounts and a payment-disabled config never show the payment block, even
            // when subscriptions are enabled.
            if (!service.isDeviceAccount() && isPaymentEnabled()) {
                rootView.findViewById(R.id.payment_container).setOnClickListener(new DetailsClickListener(this, 7));
            } else {
                rootView.findViewById(R.id.payment_container_holder).setVisibility(View.GONE);
            }
        }

        // refreshContent draws from whatever is already held, then refreshAccountData starts fresh
        // loads; both rely on rootView and service set above.
        refreshContent();
        refreshAccountData();
        return rootView;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        // Disposes the paywall's own subscriptions, since they are not in disposables.
        if (paywall != null) {
            paywall.disposables.dispose();
            paywall = null;
        }
        if (accountUpdater != null) {
            accountUpdater.release();
        }
        // Dropping the cached subscription makes the next view show a spinner until it is loaded
        // again.
        subscription = null;
        // Loads still running would draw into the view that is gone.
        disposables.clear();
    }

    @Override
    public void onDetach(View view) {
        // The updater is released on every detach as well as in onDestroyView.
        super.onDetach(view);
        if (accountUpdater != null) {
            accountUpdater.release();
        }
    }

    /**
     * service.notes is used as the avatar image URL and its size parameters are appended; an empty
     * notes string loads nothing and leaves the current image in place.
     */
    public void loadAvatar(Service service) {
        if (!TextUtils.isEmpty(service.notes)) {
            String url = "";
            // The separator depends on whether notes already has a query: "pic?id=7" gets "&" and
            // "pic" gets "?".
            if (service.notes.contains("?")) {
                url = "&";
            } else {
                url = "?";
            }
            // Avatar is requested scaled to a 160dp square
            int size = DeviceUtils.dpToPx(160);
            // %2$s is used twice, so width and height match; with a size of 320, "pic" becomes
            // "pic?width=320&height=320".
            url = String.format("%1$s" + url + "width=%2$s&height=%2$s", service.notes, size);
            // The user_photo drawable is shown while Glide loads the image.
            Glide.with(avatar).load(url).placeholder(R.drawable.user_photo).into(avatar);
        }
    }

    @Override
    public void showUserInfo(UserInfo info) {
        // Results that arrive while the view is detached are dropped.
        if (!isAttached()) {
            return;
        }
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.info_container);
        while (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }
        if (isSubscriptionEnabled()) {
            addServiceNameRow(container);
        }
        if (!TextUtils.isEmpty(info.getFullName())) {
            SettingsPropertyView row = new SettingsPropertyView(container.getContext());
            row.getName().setText(getString(R.string.name));
            row.getValue().setText(info.getFullName());
            // The divider is hidden only when the name row is the first one after the kept child
            // and no avatar header sits above it.
            boolean hideDivider = (container.getChildCount() == 1) && !((getParentController() instanceof AccountDetailsHost) && ((AccountDetailsHost) getParentController()).isHeaderShown());
            row.getDivider().setVisibility(hideDivider ? View.GONE : View.VISIBLE);
            container.addView(row);
        }

        // Nickname, email and the edit action are always added, even when their values are empty.
        SettingsPropertyView row = new SettingsPropertyView(container.getContext());
        row.getName().setText(getString(R.string.nickname));
        row.getValue().setText(info.nickname);
        container.addView(row);
        row = new SettingsPropertyView(container.getContext());
        row.getName().setText(getString(R.string.email_address));
        row.getValue().setText(info.email);
        container.addView(row);

        SettingsActionView action = new SettingsActionView(container.getContext());
        action.getName().setText(getString(R.string.settings_profile_edit));
        // ServiceOpsListener gets the same UserInfo for the profile edit (tag 0) and the password
        // change (tag 1).
        action.setOnClickListener(new ServiceOpsListener(this, info, 0));
        container.addView(action);

        rootView.findViewById(R.id.password_action_view).setOnClickListener(new ServiceOpsListener(this, info, 1));

        View consentHeader = rootView.findViewById(R.id.email_consent_header);
        SettingsCheckBoxView newsDigest = (SettingsCheckBoxView) rootView.findViewById(R.id.news_digest_switch);
        SettingsCheckBoxView offersPromotions = (SettingsCheckBoxView) rootView.findViewById(R.id.offers_and_promotions_switch);

        // Restricted mode hides the consent header and both switches together.
        consentHeader.setVisibility(!AppServices.getInstance().getConfig().general.restrictedMode ? View.VISIBLE : View.GONE);
        newsDigest.setVisibility(!AppServices.getInstance().getConfig().general.restrictedMode ? View.VISIBLE : View.GONE);
        offersPromotions.setVisibility(!AppServices.getInstance().getConfig().general.restrictedMode ? View.VISIBLE : View.GONE);

        String description = getResources().getString(R.string.news_digest_description);
        newsDigest.getDescription().setText(description);
        newsDigest.getDescription().setVisibility(View.VISIBLE);

        // The app name is inserted into the offers description text.
        String promotions = String.format(getResources().getString(R.string.offers_and_promotions_description), getResources().getString(R.string.app_name));
        offersPromotions.getDescription().setText(promotions);
        offersPromotions.getDescription().setVisibility(View.VISIBLE);

        // Each switch and its field take the same server value, and ToggleClickListener gets the
        // view and its tag (0 for the digest, 1 for offers).
        newsDigestConsent = info.newsDigest;
        newsDigest.getCheckBox().setChecked(info.newsDigest);
        newsDigest.setOnClickListener(new ToggleClickListener(this, newsDigest, 0));

        offersConsent = info.offersAndPromotions;
        offersPromotions.getCheckBox().setChecked(info.offersAndPromotions);
        offersPromotions.setOnClickListener(new ToggleClickListener(this, offersPromotions, 1));

    }

    /**
     * Left empty: the loading start, loading end and error callbacks do not change this screen.
     */
    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onError() {

    }

    /**
     * Implemented by a parent controller; this controller only calls isHeaderShown, to choose
     * between the avatar header and the info header.
     */
    public interface AccountDetailsHost {
        void refresh();

        void onServiceUpdated(Service service);

        void onServiceRemoved(Service service);

        boolean isHeaderShown();

        void onServiceUpdated2(Service service);

        void onDeleteAccountClicked();

        void showSignOutDialog();
    }
}
