/*
 * Holds one shared instance of each tracking and event class, created when the class is first
 * initialised and reachable either as public static fields or through getters on INSTANCE. Every
 * getter and rentalCar only return a static field, so code reaching a tracker by either route gets
 * the same object. A few names point at objects of another kind, such as wrapperSchema holding a
 * ClickEventTracker, and the two fields trackers and categoryHub refer to one hub.
 */
package app.codec.registry;

import app.tracking.AccommodationTracker;
import app.tracking.ActivityTracker;
import app.tracking.ActivityTracker2;
import app.tracking.ActivityTracker3;
import app.tracking.AdSplashTracker;
import app.tracking.BookingHub;
import app.tracking.CategoryHub;
import app.tracking.ClickEventTracker;
import app.tracking.CommerceHub;
import app.tracking.ContentTracker;
import app.tracking.EventHub;
import app.analytics.events.MagazineEvents;
import app.tracking.MagazineTracker;
import app.tracking.MainTracker;
import app.tracking.MarketingHub;
import app.tracking.OrderHub;
import app.tracking.ProfileTracker;
import app.tracking.PromotionTracker;
import app.tracking.PtpTrackingHub;
import app.tracking.RentalCarTracker;
import app.tracking.SearchTracker;
import app.tracking.ServiceMainLogger;
import analytics.AnalyticsLogger;
import app.tracking.ServiceTracker;
import app.tracking.SpecialPageTracker;
import app.tracking.ThemeTracker;
import app.tracking.TravelTracker;

import app.analytics.events.ChannelTracker;
import app.analytics.events.CollectionItemEvents;
import app.analytics.events.ContentEvents;
import app.analytics.events.ProductScreenEvents;
import app.analytics.events.PurchaseEvents;

public final class SchemaRegistry {
   /**
    * INSTANCE is initialised before every other static field; constructor logic added here that
    * read those fields would see null, since they are assigned afterwards in source order.
    */
   public static final SchemaRegistry INSTANCE = new SchemaRegistry();
   /**
    * The names wrapperSchema, listSchema, mapSchema and setSchema do not match their types; each
    * has a getter of the matching name, such as getWrapperSchema.
    */
   public static final ClickEventTracker wrapperSchema = new ClickEventTracker();
   public static final ContentTracker contentTracker = new ContentTracker();
   public static final OrderHub orderHub = new OrderHub();
   public static final ActivityTracker activityTracker = new ActivityTracker();
   /**
    * Each constructor call in these initialisers runs once, when SchemaRegistry is first loaded;
    * an exception from any of them fails initialisation of the whole class.
    */
   public static final ServiceTracker serviceTracker = new ServiceTracker();
   public static final AccommodationTracker accommodationTracker = new AccommodationTracker();
   public static final PromotionTracker promotionTracker = new PromotionTracker();
   public static final RentalCarTracker rentalCarTracker = new RentalCarTracker();
   public static final EventHub eventHub = new EventHub();
   public static final BookingHub bookingHub = new BookingHub();
   public static final PtpTrackingHub ptpTrackingHub = new PtpTrackingHub();
   public static final ActivityTracker2 activityTracker2 = new ActivityTracker2();
   public static final TravelTracker travelTracker = new TravelTracker();
   public static final ProfileTracker profileTracker = new ProfileTracker();
   public static final ActivityTracker3 activityTracker3 = new ActivityTracker3();
   public static final AdSplashTracker mapSchema = new AdSplashTracker();
   public static final MainTracker mainTracker = new MainTracker();
   public static final SearchTracker searchTracker = new SearchTracker();
   public static final MarketingHub marketingHub = new MarketingHub();
   /**
    * A second MarketingHub object, separate from marketingHub and returned by
    * getSecondaryMarketingHub rather than getMarketingHub.
    */
   public static final MarketingHub secondaryMarketingHub = new MarketingHub();
   public static final SpecialPageTracker listSchema = new SpecialPageTracker();
   public static final ThemeTracker setSchema = new ThemeTracker();
   public static final MagazineTracker magazineTracker = new MagazineTracker();
   public static final CommerceHub commerceHub = new CommerceHub();
   public static final CategoryHub categoryHub = new CategoryHub();
   /** The same hub, under the name the nearby-activities map reaches it by. */
   public static final CategoryHub trackers = categoryHub;
   /**
    * The event classes from here to channelTracker come from a different package than the trackers
    * above, but are created and held the same way.
    */
   public static final PurchaseEvents purchaseEvents = new PurchaseEvents();
   public static final CollectionItemEvents collectionItemEvents = new CollectionItemEvents();
   public static final ProductScreenEvents productScreenEvents = new ProductScreenEvents();
   public static final MagazineEvents magazineEvents = new MagazineEvents();
   public static final ContentEvents contentEvents = new ContentEvents();
   public static final ChannelTracker channelTracker = new ChannelTracker();
   /**
    * This class has no getter for adapterH, so it is read directly as a static field.
    */
   public static final GoodsNameStore adapterH = new GoodsNameStore();
   /**
    * Filled from AnalyticsLogger.get() during class initialisation, as is clickTracker below;
    * whether the two hold the same object depends on what get() returns.
    */
   public static final analytics.AnalyticsLogger analyticsLogger = analytics.AnalyticsLogger.get();
   /** Page views of the service main screens. */
   public static final ServiceMainLogger logger = new ServiceMainLogger();
   /** Where the service main screens log their section clicks (see tracking.logBannerClick). */
   public static final AnalyticsLogger clickTracker = AnalyticsLogger.get();

   /**
    * Instance getters like this one read the shared static field, so getting it through INSTANCE
    * or directly yields the same object.
    */
   public final ClickEventTracker getWrapperSchema() {
      return wrapperSchema;
   }

   public final SpecialPageTracker getListSchema() {
      return listSchema;
   }

   public final AdSplashTracker getMapSchema() {
      return mapSchema;
   }

   public final ThemeTracker getSetSchema() {
      return setSchema;
   }

   public final AccommodationTracker getAccommodationTracker() {
      return accommodationTracker;
   }

   public final ServiceTracker getServiceTracker() {
      return serviceTracker;
   }

   public final ActivityTracker getActivityTracker() {
      return activityTracker;
   }

   public final PurchaseEvents getPurchaseEvents() {
      return purchaseEvents;
   }

   public final CollectionItemEvents getCollectionItemEvents() {
      return collectionItemEvents;
   }

   public final ChannelTracker getChannelTracker() {
      return channelTracker;
   }

   /**
    * Returns the first MarketingHub; the second has its own getter further down.
    */
   public final MarketingHub getMarketingHub() {
      return marketingHub;
   }

   public final ActivityTracker2 getActivityTracker2() {
      return activityTracker2;
   }

   public final MainTracker getMainTracker() {
      return mainTracker;
   }

   public final CommerceHub getCommerceHub() {
      return commerceHub;
   }

   public final ContentTracker getContentTracker() {
      return contentTracker;
   }

   public final TravelTracker getTravelTracker() {
      return travelTracker;
   }

   public final EventHub getEventHub() {
      return eventHub;
   }

   public final BookingHub getBookingHub() {
      return bookingHub;
   }

   public final MagazineTracker getMagazineTracker() {
      return magazineTracker;
   }

   /**
    * Returns categoryHub, the same object that the trackers field points to.
    */
   public final CategoryHub getCategoryHub() {
      return categoryHub;
   }

   /**
    * Returns secondaryMarketingHub, never the same object as getMarketingHub returns.
    */
   public final MarketingHub getSecondaryMarketingHub() {
      return secondaryMarketingHub;
   }

   public final OrderHub getOrderHub() {
      return orderHub;
   }

   public final ProfileTracker getProfileTracker() {
      return profileTracker;
   }

   public final PtpTrackingHub getPtpTrackingHub() {
      return ptpTrackingHub;
   }

   public final ActivityTracker3 getActivityTracker3() {
      return activityTracker3;
   }

   public final PromotionTracker getPromotionTracker() {
      return promotionTracker;
   }

   /**
    * Instance form of the rentalCar() accessor below; both return one object.
    */
   public final RentalCarTracker getRentalCarTracker() {
      return rentalCarTracker;
   }

   /** The rental car tracker, for the rental car screens' own events ({@code rentalCar().ui().view()}). */
   public static RentalCarTracker rentalCar() {
      return rentalCarTracker;
   }

   public final SearchTracker getSearchTracker() {
      return searchTracker;
   }

   /**
    * Like the getters before it, returns a static field and never creates anything.
    */
   public final ProductScreenEvents getProductScreenEvents() {
      return productScreenEvents;
   }

   public final ContentEvents getContentEvents() {
      return contentEvents;
   }
}
