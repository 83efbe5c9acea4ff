/*
 * Provider that builds one of five service objects, chosen by kind, from four other providers. The
 * constructor stores the providers the same way for every kind, so their meaning comes only from
 * how get() casts them. A provider of the wrong type fails with ClassCastException when get()
 * runs, not when the factory is made. Each get() call resolves the providers again and constructs
 * a new instance.
 */
package app.core;

import android.content.Context;

import cache.Cache;
import cache.CacheManager;
import catalog.Parser;
import com.evsanor.pressreader.android.core.CoreService;
import com.evsanor.pressreader.android.core.auth.AuthManager;
import database.Database;
import dagger.internal.DoubleCheck;
import navigation.Navigator;
import network.Network;
import javax.inject.Provider;
import repository.Repository;
import security.Authenticator;
import settings.AppPreferences;
import config.ContentTypes;
import config.Settings;

public final class ServiceFactory implements Provider {
    /**
     * Supplies a Context for kinds 0 and 2, AppPreferences for kind 1, Storage for kind 3 and
     * Database for any other kind.
     */
    public final Provider contextProvider;
    /**
     * 0 builds CoreService, 1 AuthManager, 2 AppPreferences, 3 CacheManager, and any other value
     * Repository.
     */
    public final int kind;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;

    public ServiceFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, int i) {
        this.kind = i;
        // Every branch assigns the same fields, so kind alone changes behaviour.
        switch (i) {
            case 0:
                this.contextProvider = provider;
                this.firstProvider = provider2;
                this.secondProvider = provider3;
                this.thirdProvider = provider4;
                return;
            case 1:
                this.contextProvider = provider;
                this.firstProvider = provider2;
                this.secondProvider = provider3;
                this.thirdProvider = provider4;
                return;
            case 2:
                this.contextProvider = provider;
                this.firstProvider = provider2;
                this.secondProvider = provider3;
                this.thirdProvider = provider4;
                return;
            case 3:
                this.contextProvider = provider;
                this.firstProvider = provider2;
                this.secondProvider = provider3;
                this.thirdProvider = provider4;
                return;
            case 4:
                this.contextProvider = provider;
                this.firstProvider = provider2;
                this.secondProvider = provider3;
                this.thirdProvider = provider4;
                return;
            default:
                this.contextProvider = provider;
                this.firstProvider = provider2;
                this.secondProvider = provider3;
                this.thirdProvider = provider4;
                return;
        }
    }

    /**
     * Kind 0: the four providers map in order onto the CoreService constructor.
     */
    public static ServiceFactory createCore(Provider<Context> provider, Provider<AppPreferences> provider2, Provider<Settings> provider3, Provider<ContentTypes> provider4) {
        return new ServiceFactory(provider, provider2, provider3, provider4, 0);
    }

    /**
     * Kind 2 builds AppPreferences, so provider2 must supply ContentTypes and provider3 is passed
     * whole to DoubleCheck.lazy rather than read here.
     */
    public static ServiceFactory createCatalog(Provider<Context> provider, Provider<ContentTypes> provider2, Provider<Navigator> provider3, Provider<Settings> provider4) {
        return new ServiceFactory(provider, provider2, provider3, provider4, 2);
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new CoreService((Context) this.contextProvider.get(), (AppPreferences) this.firstProvider.get(), (Settings) this.secondProvider.get(), (ContentTypes) this.thirdProvider.get());
            case 1:
                // Kind 1 takes no Context; its first provider supplies AppPreferences, and the
                // rest supply Settings, ServiceManager and Authenticator.
                return new AuthManager((AppPreferences) this.contextProvider.get(), (Settings) this.firstProvider.get(), (ServiceManager) this.secondProvider.get(), (Authenticator) this.thirdProvider.get());
            case 2:
                // The third provider is not resolved here; DoubleCheck.lazy receives the provider
                // itself.
                return new AppPreferences((Context) this.contextProvider.get(), (ContentTypes) this.firstProvider.get(), DoubleCheck.lazy(this.secondProvider), (Settings) this.thirdProvider.get());
            case 3:
                // Kind 3 reads Storage, Network, ContentTypes and Cache in that order.
                return new CacheManager((Storage) this.contextProvider.get(), (Network) this.firstProvider.get(), (ContentTypes) this.secondProvider.get(), (Cache) this.thirdProvider.get());
            default:
                // Kind 4 and any value outside 0 to 3 fall through to Repository.
                return new Repository((Database) this.contextProvider.get(), (Parser) this.firstProvider.get(), (ContentTypes) this.secondProvider.get(), (ResourceHelper) this.thirdProvider.get());
        }
    }
}
