/*
 * Static helpers for a nirvana client: they look up data groups, channels and queues on an
 * existing nSession, open sessions from a SAGUMTransport's settings, and fill in event correlation
 * IDs. The data group lookups first check the session's default data group by exact name, then ask
 * the session for groups by prefix and keep only an exact match. Channel and queue lookups pass
 * attributes that carry nothing but a name. Both connection overloads build a realm URL from
 * protocol, host and port, then session attributes, then SSL details, before creating the session.
 */
package com.hcl.onetestapi.wm.um.utils;

import com.ghc.utils.StringUtils;
import com.hcl.onetestapi.wm.um.SAGUMTransport;
import com.hcl.onetestapi.wm.um.msg.SAGUMProtocolUtil;
import com.hcl.onetestapi.wm.um.nirvana.SAGUMSessionCreation;
import com.hcl.onetestapi.wm.um.nirvana.SAGUMSessionStream;
import com.hcl.onetestapi.wm.um.nirvana.SAGUMSessionStreamListener;
import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nChannelNotFoundException;
import com.pcbsys.nirvana.client.nDataGroup;
import com.pcbsys.nirvana.client.nDataStreamListener;
import com.pcbsys.nirvana.client.nEventAttributes;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nIllegalChannelMode;
import com.pcbsys.nirvana.client.nQueue;
import com.pcbsys.nirvana.client.nRequestTimedOutException;
import com.pcbsys.nirvana.client.nSecurityException;
import com.pcbsys.nirvana.client.nSession;
import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.client.nSessionNotConnectedException;
import com.pcbsys.nirvana.client.nSessionPausedException;
import com.pcbsys.nirvana.client.nUnexpectedResponseException;
import com.pcbsys.nirvana.client.nUnknownRemoteRealmException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SAGUMnChannelUtil {

	/**
	 * Returns the default data group when its name equals name, otherwise the single exact match
	 * from getDataGroups, or null when nothing matches. For example, asking for "orders" when the
	 * server lists "orders" and "orders2" gives "orders".
	 */
	public static final nDataGroup getDataGroup(String name, nSession session) throws nRequestTimedOutException,
			nSessionPausedException, nSessionNotConnectedException, nSecurityException, nUnexpectedResponseException {
		if (session.getDefaultDataGroup() != null) {
			String defaultName = session.getDefaultDataGroup().getName();
			if (defaultName != null && defaultName.equals(name)) {
				return session.getDefaultDataGroup();
			}
		}
		nDataGroup[] groups = getDataGroups(name, session);
		// An empty array from getDataGroups means no exact name match, which becomes null here
		// rather than an exception.
		if (groups.length > 0) {
			return groups[0];
		}
		return null;
	}

	/**
	 * The returned array holds at most one group, and is empty when none matches. For example,
	 * "ab" against server groups "ab" and "abc" yields just "ab".
	 */
	public static final nDataGroup[] getDataGroups(String targetPrefix, nSession session) throws nRequestTimedOutException,
			nSessionPausedException, nSessionNotConnectedException, nSecurityException, nUnexpectedResponseException {
		// This skips the server query when the session's default group already has the requested
		// name.
		if (session.getDefaultDataGroup() != null) {
			String defaultName = session.getDefaultDataGroup().getName();
			if (defaultName != null && defaultName.equals(targetPrefix)) {
				return new nDataGroup[] { session.getDefaultDataGroup() };
			}
		}
		nDataGroup[] result = session.getDataGroups(targetPrefix);
		List<nDataGroup> filteredList = new ArrayList<nDataGroup>();
		// keep only the first group whose name matches exactly
		for (nDataGroup grp : result) {
			// A group whose name is null simply fails this comparison.
			if (targetPrefix.equals(grp.getName())) {
				filteredList.add(grp);
				break;
			}
		}
		return filteredList.toArray(new nDataGroup[0]);
	}

	/**
	 * Only the name is set, which is all that extractChannel and extractQueue need to find an
	 * existing channel or queue.
	 */
	public static final nChannelAttributes makeAttributes(String name) throws nIllegalArgumentException {
		nChannelAttributes nca = new nChannelAttributes();

		nca.setName(name);

		return nca;
	}

	public static final nChannel extractChannel(String name, nSession session) throws nChannelNotFoundException,
			nSessionPausedException, nUnknownRemoteRealmException, nSecurityException, nSessionNotConnectedException,
			nIllegalArgumentException, nUnexpectedResponseException, nRequestTimedOutException, nIllegalChannelMode {
		// Any client exception from the lookup, such as channel not found, propagates to the
		// caller unchanged.
		return session.findChannel(SAGUMnChannelUtil.makeAttributes(name));

	}

	public static final nQueue extractQueue(String name, nSession session) throws Exception {
		return session.findQueue(SAGUMnChannelUtil.makeAttributes(name));
	}

	public static SAGUMSessionStreamListener createConnection(SAGUMTransport transport) throws Exception {
		String realm = SAGUMProtocolUtil.createUMUrl(transport.getProtocol(), transport.getHost(), transport.getPort());
		nSessionAttributes attrs = SAGUMSessionCreation.constructSessionAttribute(realm, transport.getSessionName(),
				transport.isSessionFollowMaster(), transport.isSessionUnthrottled(), transport.isSessionDaemons());
		// attrs is reassigned to the returned attributes, so the session is created from whatever
		// the SSL step produced.
		attrs = SAGUMSessionCreation.addSSLInformationAsRequired(transport.savedConfiguration(), attrs);
		return SAGUMSessionCreation.createNSessionWithListener(attrs, transport.getUser(),
				transport.getPassword(), transport.getConnectionTimeOut());
	}

	/**
	 * Same attribute steps as the other overload, but the caller's nDataStreamListener goes to
	 * session creation and a SAGUMSessionStream comes back.
	 */
	public static SAGUMSessionStream createConnection(SAGUMTransport transport,nDataStreamListener listener)  throws Exception {
		String realm = SAGUMProtocolUtil.createUMUrl(transport.getProtocol(), transport.getHost(), transport.getPort());
		nSessionAttributes attrs = SAGUMSessionCreation.constructSessionAttribute(realm, transport.getSessionName(),
			transport.isSessionFollowMaster(), transport.isSessionUnthrottled(), transport.isSessionDaemons());
		attrs = SAGUMSessionCreation.addSSLInformationAsRequired(transport.savedConfiguration(), attrs);
		return SAGUMSessionCreation.createNSession(attrs, transport.getUser(),
				transport.getPassword(), transport.getConnectionTimeOut(), listener);

	}

	/**
	 * Modifies and returns the given attributes, or a new instance when they are null. A non-empty
	 * correlation takes priority over secondary. If both are null or empty, the existing
	 * correlation ID is left unchanged. For example, correlation "" with secondary "abc" sets the
	 * UTF-8 bytes of "abc".
	 */
	public static nEventAttributes adjustCorrelation(nEventAttributes attributes, String correlation,String secondary) {
		nEventAttributes att = attributes;
		if(att == null) {
			att = new nEventAttributes();
		}
		if (!StringUtils.isEmptyOrNull(correlation)) {
			att.setCorrelationId(correlation.getBytes(StandardCharsets.UTF_8));			
		}else if(!StringUtils.isEmptyOrNull(secondary)){
			att.setCorrelationId(secondary.getBytes(StandardCharsets.UTF_8));			
		}
		return att;
	}

}
