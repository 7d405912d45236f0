/*
 * Sends each kind of transport request through TransportRequestDispatcher and checks the RMS
 * request it answers with. All the entity services are registered in RSL over one FakeRms. The
 * fake serves entity lists from JSON strings, records the revisions it is asked from and the
 * images it reads, and counts its revision up on each save of delivery restrictions. The transport
 * client is a dynamic proxy over an in-memory map of image links that records uploads. The fake
 * and the image state are reset before each test, so tests set only the data they read.
 */
package resto.service.rms;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import resto.RSL;
import resto.rabbitmq.request.TransportDeliveryRestrictionsRequest;
import resto.rabbitmq.request.TransportRequest;
import resto.rabbitmq.request.TransportRequestType;
import resto.rabbitmq.request.TransportRevisionIntRequest;
import resto.rabbitmq.request.TransportRevisionLongRequest;
import resto.server.EntityManager;
import resto.server.dto.AgentInfo;
import resto.server.dto.BrdDataLoadingResponse;
import resto.server.dto.DeliveryTerminalList;
import resto.server.dto.PersistedEntityList;
import resto.server.dto.PriceListItems;
import resto.server.dto.RevisionedItems;
import resto.server.dto.ServerProperties;
import resto.service.SubscriptionItemType;
import resto.tracing.CorrelationId;
import resto.transport.api.ImagesLinksRequest;
import resto.transport.api.ImagesLinksResponse;
import resto.transport.api.TransportClient;
import resto.transport.api.dto.ImageUploadRequest;
import resto.transport.api.dto.ImageUploadResponse;
import resto.transport.exchange.CafeSetupUpdateRequest;
import resto.transport.exchange.CrmIdRmsRequest;
import resto.transport.exchange.DeliveryRestrictionsIn;
import resto.transport.exchange.DeliveryRestrictionsOut;
import resto.transport.exchange.EmployeesUpdateRequest;
import resto.transport.exchange.NomenclatureUploadRequest;
import resto.transport.exchange.RmsRequest;
import resto.transport.exchange.RmsRequestType;
import resto.transport.exchange.StreetsUpdateRequest;
import resto.transport.exchange.TerminalStatusRequest;
import resto.transport.model.Product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TransportRequestDispatcherTest {

    private static final Gson GSON = new Gson();
    /**
     * Entity types answered whole: the dispatcher is expected to load them from revision 0
     * whatever revision the request names.
     */
    private static final Set<SubscriptionItemType> SINGLE_OBJECTS = Set.of(SubscriptionItemType.CAFE_SETUP,
            SubscriptionItemType.CORPORATION, SubscriptionItemType.DELIVERY_CONFIRMATION_SETTINGS,
            SubscriptionItemType.DELIVERY_SETTINGS, SubscriptionItemType.CARD_51_SETTINGS,
            SubscriptionItemType.DELIVERY_RESTRICTIONS);

    /** The RMS of all the services that RSL holds; each test sets its data. */
    static class FakeRms extends EntityManager {
        /**
         * Revision every getEntities answer carries; reset to 10 and raised by one on each save.
         */
        int revision;
        Map<String, String> entities;
        Map<String, Integer> askedFrom;
        BrdDataLoadingResponse streets;
        PersistedEntityList employees;
        PriceListItems prices;
        DeliveryTerminalList terminals;
        Set<String> onlineTerminals;
        List<String> imagesRead;
        /**
         * Last revisions that getStreets and getEmployees were asked from; streets take a long
         * revision.
         */
        long streetsFrom;
        int employeesFrom;

        FakeRms() {
            super(null, null);
        }

        /**
         * Resets only the shared data; streets, employees, terminals and onlineTerminals are left
         * for each test to set before use.
         */
        void reset() {
            revision = 10;
            entities = new HashMap<>();
            askedFrom = new HashMap<>();
            imagesRead = new ArrayList<>();
            prices = new PriceListItems();
        }

        @Override
        public <T> RevisionedItems<T> getEntities(String entityType, int fromRevision, Class<T> itemClass) {
            askedFrom.put(entityType, fromRevision);
            RevisionedItems<T> items = new RevisionedItems<>();
            items.setRevision(revision);
            // Missing types parse as an empty JSON array. The parameterized list type makes Gson
            // build itemClass instances rather than generic maps.
            items.setItems(GSON.fromJson(entities.getOrDefault(entityType, "[]"),
                    TypeToken.getParameterized(List.class, itemClass).getType()));
            return items;
        }

        @Override
        public void saveDeliveryRestrictions(DeliveryRestrictionsIn restrictions) {
            // Stores the input as a one-item list, so a later getEntities for DeliveryRestrictions
            // returns exactly what was saved, at the raised revision.
            entities.put("DeliveryRestrictions", GSON.toJson(List.of(restrictions)));
            revision++;
        }

        @Override
        public ServerProperties getServerProperties() {
            return GSON.fromJson("{crmId:'crm-1'}", ServerProperties.class);
        }

        @Override
        public BrdDataLoadingResponse getStreets(long fromRevision) {
            streetsFrom = fromRevision;
            return streets;
        }

        @Override
        public PersistedEntityList getEmployees(int fromRevision) {
            employeesFrom = fromRevision;
            return employees;
        }

        @Override
        public PriceListItems getPriceListItems() {
            return prices;
        }

        @Override
        public DeliveryTerminalList getDeliveryTerminals() {
            return terminals;
        }

        @Override
        public AgentInfo getAgentInfo(String terminalId) {
            // Online exactly when the terminal id is in onlineTerminals.
            return GSON.fromJson("{online:" + onlineTerminals.contains(terminalId) + "}", AgentInfo.class);
        }

        @Override
        public String getImage(String imageId) {
            imagesRead.add(imageId);
            // Image data is derived from the id, so an upload's content shows which image was
            // read.
            return "data-" + imageId;
        }
    }

    /**
     * Shared by every registered service, so one reset before each test covers them all.
     */
    private static final FakeRms rms = new FakeRms();
    /** The transport's images: id to link. */
    private static final Map<String, String> transportImages = new HashMap<>();
    private static final List<ImageUploadRequest> uploads = new ArrayList<>();

    static {
        TransportClient transport = (TransportClient) Proxy.newProxyInstance(TransportClient.class.getClassLoader(),
                new Class<?>[]{TransportClient.class}, (proxy, method, args) -> {
                    // Link lookups answer only for ids already known to the transport, leaving
                    // unknown ids out of the response.
                    if (method.getName().equals("getImagesLinks")) {
                        ImagesLinksResponse response = new ImagesLinksResponse();
                        ((ImagesLinksRequest) args[0]).getImageIds().stream().filter(transportImages::containsKey)
                                .forEach(id -> response.getLinks().put(id, transportImages.get(id)));
                        return response;
                    }
                    // Any other call is taken as an upload: it is recorded, and its link is stored
                    // so later lookups find the image.
                    ImageUploadRequest upload = (ImageUploadRequest) args[0];
                    uploads.add(upload);
                    transportImages.put(upload.getImageId(), "http://localhost/images/" + upload.getImageId());
                    return GSON.fromJson("{link:'" + transportImages.get(upload.getImageId()) + "'}", ImageUploadResponse.class);
                });
        RSL.register(SimpleEntityService.class, () -> new SimpleEntityService(rms));
        RSL.register(RestaurantSectionService.class, () -> new RestaurantSectionService(rms));
        RSL.register(PaymentTypeService.class, () -> new PaymentTypeService(rms));
        RSL.register(DiscountCardTypeService.class, () -> new DiscountCardTypeService(rms));
        RSL.register(TipsTypeService.class, () -> new TipsTypeService(rms));
        RSL.register(EmployeesService.class, () -> new EmployeesService(rms));
        RSL.register(StreetService.class, () -> new StreetService(rms));
        RSL.register(ImageToTransportService.class, () -> new ImageToTransportService(rms, transport));
        // Built from whatever RSL holds for ImageToTransportService, so nomenclature and image
        // requests share the same fake transport.
        RSL.register(NomenclatureService.class,
                () -> new NomenclatureService(rms, RSL.get(ImageToTransportService.class)));
        RSL.register(DeliveryRestrictionsService.class, () -> new DeliveryRestrictionsService(rms));
        RSL.register(TerminalStatusService.class, () -> new TerminalStatusService(rms));
        RSL.register(TransportRequestDispatcher.class, TransportRequestDispatcher::new);
    }

    @BeforeEach
    void reset() {
        rms.reset();
        transportImages.clear();
        uploads.clear();
    }

    /**
     * Looks the dispatcher up in RSL on each call.
     */
    private static RmsRequest process(TransportRequest request) {
        return RSL.get(TransportRequestDispatcher.class).process(request);
    }

    private static TransportRevisionIntRequest request(TransportRequestType type, int revision) {
        // Requests from the given int revision with a fixed correlation id.
        return new TransportRevisionIntRequest(type, new CorrelationId("c"), revision);
    }

    @Test
    void eachDictionaryIsAnsweredFromItsEntitiesAndSingleObjectsAlwaysWhole() {
        rms.entities.put("CafeSetup", "[{id:'s',name:'old'},{id:'s',name:'Cafe'}]");
        rms.entities.put("DeliveryRestrictions", "[{zonesMode:1}]");
        long before = System.currentTimeMillis();
        SubscriptionItemType.BY_REQUEST_TYPE.forEach((type, entity) -> {
            // Streets and employees answer with their own request types and are checked
            // separately.
            if (entity == SubscriptionItemType.STREET || entity == SubscriptionItemType.EMPLOYEE)
                return;
            String name = type.name();
            CrmIdRmsRequest answer = (CrmIdRmsRequest) process(request(type, 3));
            // The answer type is derived from the request name by cutting SEND_ (5 characters) and
            // _UPDATE (7): SEND_CAFE_SETUP_UPDATE becomes CAFE_SETUP and is expected as
            // UPDATE_CAFE_SETUP.
            assertEquals(RmsRequestType.valueOf("UPDATE_" + name.substring(5, name.length() - 7)), answer.getType());
            // Single objects must be read from revision 0, the rest from the requested revision 3;
            // the type name is the failure message.
            assertEquals(SINGLE_OBJECTS.contains(entity) ? 0 : 3, rms.askedFrom.get(entity.getName()), name);
            assertEquals(10, answer.getRevision());
            assertEquals("crm-1", answer.getCrmId());
            // The timestamp must fall between the moment before the loop and now.
            assertTrue(answer.getTimestamp() >= before && answer.getTimestamp() <= System.currentTimeMillis());
        });
        // Two CafeSetup entries with the same id: the answer must carry the later one, named Cafe.
        assertEquals("Cafe", ((CafeSetupUpdateRequest) process(request(TransportRequestType.SEND_CAFE_SETUP_UPDATE, 3)))
                .getCafeSetup().getName());
    }

    @Test
    void streetsComeAsPartialPortionsFromALongRevisionAndEmployeesFromTheirRevision() {
        // 5000000002 exceeds the int range, which is why streets use TransportRevisionLongRequest.
        rms.streets = GSON.fromJson("{revision:5000000002,streets:[{id:'s1',cityId:'c1'}]}", BrdDataLoadingResponse.class);
        StreetsUpdateRequest answer = (StreetsUpdateRequest) process(new TransportRevisionLongRequest(
                TransportRequestType.SEND_STREETS_UPDATE, new CorrelationId("c"), 5_000_000_000L));
        assertEquals(5_000_000_000L, rms.streetsFrom);
        // Street answers are marked partial and carry the RMS revision, not the requested one.
        assertTrue(answer.isPartial());
        assertEquals(5_000_000_002L, answer.getRevision());
        assertEquals("c1", answer.getStreets().get(0).getCityId());

        rms.employees = GSON.fromJson("{revision:12,employees:[{id:'e1',code:'7'},{id:'e2',deleted:true}]}",
                PersistedEntityList.class);
        EmployeesUpdateRequest employees = (EmployeesUpdateRequest) process(request(TransportRequestType.SEND_EMPLOYEE_UPDATE, 4));
        assertEquals(4, rms.employeesFrom);
        assertEquals(12, employees.getRevision());
        assertEquals("7", employees.getEmployees().get(0).getCode());
        // The deleted flag of the second employee must survive the mapping.
        assertTrue(employees.getEmployees().get(1).isDeleted());
    }

    @Test
    void nomenclatureUploadsOnlyTheMissingImagesOnceAndProductsCarryLinksAndPrices() {
        // p1 has an image the transport already knows, p2 and p3 share one it does not, and p4 has
        // none.
        rms.entities.put("Product", "[{id:'p1',imageId:'img-1'},{id:'p2',imageId:'img-2'},{id:'p3',imageId:'img-2'},{id:'p4'}]");
        rms.prices = GSON.fromJson("{items:[{productId:'p1',price:9.50}]}", PriceListItems.class);
        transportImages.put("img-1", "http://localhost/images/known");

        // The second pass must give the same links without a new upload, since the first upload
        // put img-2 into the transport's map.
        for (int i = 0; i < 2; i++) {
            List<Product> products = ((NomenclatureUploadRequest) process(
                    request(TransportRequestType.SEND_NOMENCLATURES_UPDATE, 0))).getProducts();
            assertEquals("http://localhost/images/known", products.get(0).getImageLink());
            assertEquals(products.get(1).getImageLink(), products.get(2).getImageLink());
            assertEquals("http://localhost/images/img-2", products.get(1).getImageLink());
            assertNull(products.get(3).getImageLink());
            // BigDecimal equality counts scale, so the price must keep 9.50 rather than 9.5.
            assertEquals(new BigDecimal("9.50"), products.get(0).getPrice());
        }
        // Across both passes img-2 is read from the RMS and uploaded once, and img-1 is never
        // read.
        assertEquals(List.of("img-2"), rms.imagesRead);
        assertEquals(1, uploads.size());
        assertEquals("data-img-2", uploads.get(0).getData());
    }

    @Test
    void savedRestrictionsAreAnsweredAsTheRmsHoldsThemThen() {
        // Restrictions the RMS held before the save, which the answer must not repeat.
        rms.entities.put("DeliveryRestrictions", "[{zonesMode:1}]");
        DeliveryRestrictionsIn in = GSON.fromJson("{zonesMode:2,defaultMinSum:499.90,"
                + "restrictions:[{zone:'north',minSum:300}],deliveryZones:[{name:'north'}]}", DeliveryRestrictionsIn.class);
        DeliveryRestrictionsOut answer = (DeliveryRestrictionsOut) process(new TransportDeliveryRestrictionsRequest(
                TransportRequestType.SAVE_DELIVERY_RESTRICTIONS, new CorrelationId("c"), in));
        // The save raised the fake revision from 10 to 11, so the answer reflects the RMS state
        // after saving.
        assertEquals(11, answer.getRevision());
        assertEquals(2, answer.getZonesMode());
        // Scale is kept here too: 499.90, not 499.9.
        assertEquals(new BigDecimal("499.90"), answer.getDefaultMinSum());
        assertEquals("north", answer.getRestrictions().get(0).getZone());
        assertEquals("north", answer.getDeliveryZones().get(0).getName());
    }

    @Test
    void terminalStatusTellsWhichAgentsAreOnline() {
        rms.terminals = GSON.fromJson("{terminals:[{id:'t1'},{id:'t2',terminalGroupId:'g1'}]}", DeliveryTerminalList.class);
        rms.onlineTerminals = Set.of("t1");
        TerminalStatusRequest answer = (TerminalStatusRequest) process(
                new TransportRequest(TransportRequestType.SEND_TERMINAL_STATUS, new CorrelationId("c")));
        assertEquals("crm-1", answer.getCrmId());
        // Statuses follow the terminal list order: t1 online, t2 not.
        assertEquals(List.of(true, false), answer.getTerminalStatuses().stream().map(s -> s.isOnline()).collect(Collectors.toList()));
        // The terminal group id is carried over for t2, which has one.
        assertEquals("g1", answer.getTerminalStatuses().get(1).getTerminalGroupId());
    }
}
