/*
 * Keeps the AMQP objects that are to be deleted, as a list that all public methods guard with the
 * object's lock. Each entry is a new type-and-name record, and the list skips an entry whose name
 * and type are already held. Removal first tries equality and then falls back to a lookup by name
 * and type.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;

import java.util.ArrayList;
import java.util.List;

public final class DeleteCollectorImpl implements ITemporaryObjectsCollector {

	private List<ITemporaryObject> toBeDeleted = new ArrayList<ITemporaryObject>();

	@Override
	public synchronized ITemporaryObject[] getToBeDeleted() {
		// Returns a snapshot array, so callers can iterate over it while other threads add or
		// remove entries.
		return this.toBeDeleted.toArray(new ITemporaryObject[0]);
	}

	@Override
	public synchronized void shouldBeDeleted(ITemporaryObject obj) {
		// Only the first entry with this name is checked; if its type differs, extract gives null
		// and a second entry with the same name is added.
		ITemporaryObject ret = extract(obj.getType(), obj.getName());
		if (ret == null) {
			addItem(obj.getType(), obj.getName());
		}
	}

	public synchronized void removeFromDeleteList(ITemporaryObject current) {
		this.removeItem(current);
	}

	private void removeToBeDeleted(AmqpType vType, String name) {
		ITemporaryObject target = this.extract(vType, name);
		if (target != null) {
			removeItem(target);

		}
	}

	private void removeItem(ITemporaryObject target) {
		// When equality fails, for example for another object with the same type and name, the
		// stored instance is looked up by name and type and removed instead.
		if (!this.toBeDeleted.remove(target)) {
			removeToBeDeleted(target.getType(), target.getName());
		}

	}

	private ITemporaryObject extract(AmqpType vType, String name) {
		ITemporaryObject existName = this.extractName(name);
		if (existName != null) {
			return existName.isType(vType) ? existName : null;
		} else {
			return null;
		}
	}

	private ITemporaryObject extractName(String name) {
		for (ITemporaryObject i : this.toBeDeleted) {
			if (i.hasName(name)) {
				return i;
			}
		}
		return null;
	}

	private void addItem(AmqpType vType, String name) {
		this.toBeDeleted.add(new AmqpObjectToDelete(vType, name));
	}

}
