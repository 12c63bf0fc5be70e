package com.galletor.libs.mongodb.spi.dns;

/**
 * Interface for DNS Client Provider implementations.
 */
public interface DnsClientProvider {
    /**
     * @return a new instance of {@link DnsClient}
     */
    DnsClient create();
}
