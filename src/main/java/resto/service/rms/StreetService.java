package resto.service.rms;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.server.dto.BrdDataLoadingResponse;
import resto.transport.exchange.StreetsUpdateRequest;
import resto.transport.model.StreetInfo;

/**
 * Streets come in portions: each answer holds the next portion after the transport's revision and
 * that portion's revision, and is partial, so the transport asks again from there.
 */
public class StreetService extends RmsEntityService {

    public StreetService(@NotNull EntityManager entityManager) {
        super(entityManager);
    }

    public StreetsUpdateRequest getStreets(long revision) {
        BrdDataLoadingResponse portion = entityManager.getStreets(revision);
        List<StreetInfo> streets = portion.getStreets().stream().map(street -> {
            StreetInfo info = new StreetInfo();
            info.setId(street.getId());
            info.setName(street.getName());
            info.setCityId(street.getCityId());
            info.setDeleted(street.isDeleted());
            return info;
        }).collect(Collectors.toList());
        return new StreetsUpdateRequest(streets, portion.getRevision(), System.currentTimeMillis(), crmId());
    }
}
