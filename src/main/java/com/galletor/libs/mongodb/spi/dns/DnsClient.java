package com.galletor.libs.mongodb.spi.dns;

import com.galletor.libs.mongodb.annotations.ThreadSafe;

import java.util.List;

/**
 * Client for fetching entries from DNS.
 * <p>
 * Serves only as data fetcher for use in implementation of requested protocols.
 */
@ThreadSafe
public interface DnsClient {
    /**
     * Gets a list of resource records of the requested type for specified host.
     *
     * @param host          Hostname to query for.
     * @param resourceClass Requested type of resource records.
     * @return List of result resource records.
     */
    List<String> getResourceRecordData(String host, String resourceClass) throws DnsException;
}
