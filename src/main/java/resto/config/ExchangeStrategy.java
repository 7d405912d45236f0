/*
 * Enumerates two exchange strategies and converts their transport names into constants.
 */
package resto.config;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public enum ExchangeStrategy {
    RMQ_IN_RMQ_OUT,
    RMQ_IN_HTTP_OUT;

    /**
     * Matching is exact and case-sensitive, so "rmqinrmqout" reaches the default branch; a null
     * name makes the string switch throw NullPointerException.
     */
    public static ExchangeStrategy convert(String trnStrategy) {
        switch (trnStrategy) {
            case "RmqInRmqOut":
                return RMQ_IN_RMQ_OUT;
            case "RmqInHttpOut":
                return RMQ_IN_HTTP_OUT;
            // Unrecognized names are logged and fall back to RMQ_IN_RMQ_OUT instead of failing.
            default:
                log.warn("Unknown transport exchange strategy {}.", trnStrategy);
                return RMQ_IN_RMQ_OUT;
        }
    }
}
