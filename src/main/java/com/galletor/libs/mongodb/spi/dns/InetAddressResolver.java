package com.galletor.libs.mongodb.spi.dns;

import com.galletor.libs.mongodb.annotations.ThreadSafe;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves a hostname to a InetAddress.
 */
@ThreadSafe
public interface InetAddressResolver {
    /**
     * Gets a list of InetAddress objects for the requested host.
     *
     * @param host Hostname to query for.
     * @return List of result InetAddress objects.
     */
    List<InetAddress> lookupByName(String host) throws UnknownHostException;
}
