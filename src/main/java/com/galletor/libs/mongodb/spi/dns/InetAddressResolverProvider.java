package com.galletor.libs.mongodb.spi.dns;

/**
 * Interface for Inet Address Resolver Provider implementations.
 */
public interface InetAddressResolverProvider {
    /**
     * @return a new instance of {@link InetAddressResolver}
     */
    InetAddressResolver create();
}
