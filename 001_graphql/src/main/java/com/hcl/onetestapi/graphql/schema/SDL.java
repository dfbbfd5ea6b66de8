/*
 * SDL keeps a schema model as a registry of named types and a map from operation names to type
 * names. Callers fetch or create entries by name. Field creation on a type registers any
 * referenced type name in the shared registry, so a type can be used before it is defined. The
 * specialized getOrCreate methods replace an existing entry of another class with a fresh instance
 * of the requested kind.
 */
package com.hcl.onetestapi.graphql.schema;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SDL {

	private static final Logger logger = Logger.getLogger(SDL.class.getName());
	
	/**
	 * Keyed by operation name and kept sorted by the TreeMap; adding the same operation again
	 * overwrites its type name.
	 */
	Map<String, String> operations = new TreeMap<>();
	/**
	 * Holds one Type object per name; the specialized getOrCreate methods swap in a new object
	 * under the same key.
	 */
	Map<String, Type> types = new TreeMap<>();

	/**
	 * Pre-registering these five names means later lookups return these scalar entries instead of
	 * creating plain types.
	 */
	public SDL() {
		// Add scalar types
		types.put("Int", new Type("Int", "#String"));
		types.put("Float", new Type("Float", "#String"));
		types.put("String", new Type("String", "#String"));
		types.put("Boolean", new Type("Boolean", "#String"));
		types.put("ID", new Type("ID", "#String"));
	}
	
	/**
	 * An existing entry is returned whatever its class; only a new name gets scalarType "#String".
	 */
	Type getOrCreateScalarType(String name) {
		if (types.containsKey(name)) {
			return types.get(name);
		}
		Type toReturn = new Type(name, "#String");
		types.put(name,  toReturn);
		return toReturn;
	}

	/**
	 * New entries have a null scalarType; getOrCreateField relies on this to register forward
	 * references.
	 */
	Type getOrCreateType(String name) {
		if (types.containsKey(name)) {
			return types.get(name);
		}
		Type toReturn = new Type(name);
		types.put(name,  toReturn);
		return toReturn;
	}
	
	/**
	 * A same-named entry of another class is replaced. Its fields are not copied, and Fields that
	 * already point to the old object keep that reference.
	 */
	SDLInterface getOrCreateInterface(String name) {
		if (types.containsKey(name)) {
			if (types.get(name) instanceof SDLInterface) {
				return (SDLInterface) types.get(name);
			}
			logger.log(Level.FINER, () -> "Specializing " + name + " to an Interface " + types.get(name).fields.size() );
		}
		SDLInterface toReturn = new SDLInterface(name);
		types.put(name,  toReturn);
		return toReturn;
	}
	
	InputType getOrCreateInputType(String name) {
		if (types.containsKey(name)) {
			if (types.get(name) instanceof InputType) {
				return (InputType) types.get(name);
			}
			logger.log(Level.FINER, () -> "Specializing " + name + " to an InputType " + types.get(name).fields.size() );
		}
		InputType toReturn = new InputType(name);
		types.put(name,  toReturn);
		return toReturn;
	}

	Union getOrCreateUnion(String name) {
		if (types.containsKey(name)) {
			if (types.get(name) instanceof Union) {
				return (Union) types.get(name);
			}
			logger.log(Level.FINER, () -> "Specializing " + name + " to a Union " + types.get(name).fields.size() );
		}
		Union toReturn = new Union(name);
		types.put(name,  toReturn);
		return toReturn;
	}

	SDLEnum getOrCreateEnum(String name) {
		if (types.containsKey(name)) {
			if (types.get(name) instanceof SDLEnum ) {
				return (SDLEnum) types.get(name);
			}
			logger.log(Level.FINER, () -> "Specializing " + name + " to an SDLEnum " + types.get(name).fields.size() );
		}
		SDLEnum toReturn = new SDLEnum(name);
		types.put(name,  toReturn);
		return toReturn;
	}

	void addOperationTypeReference(String operation, String name) {
		logger.log(Level.FINER, () -> "Adding operation " + operation + " referenceing type " + name);
		operations.put(operation,  name);
	}
	
	/**
	 * Non-static so that getOrCreateField can reach the enclosing registry's getOrCreateType.
	 */
	public class Type {
		String name;
		Map<String, Field> fields = new HashMap<>();
		String scalarType;
		
		public Type(String name) {
			this.name = name;
		}
		public Type(String name, String scalarType) {
			logger.log(Level.FINER, () -> "Creating type " + name + " (" + scalarType + ")" );
			this.name = name;
			this.scalarType = scalarType;
		}
		
		/**
		 * An existing field is returned unchanged and the type argument is ignored, e.g.
		 * ("id","ID") then ("id","String") still yields the ID field.
		 */
		Field getOrCreateField(String name, String type) {
			if (fields.containsKey(name)) {
				return fields.get(name);
			}
			Field toReturn = new Field(name, getOrCreateType(type));
			fields.put(name,  toReturn);
			return toReturn;
		}
	}

	class Field {
		String name;
		String arguments;
		boolean isList;
		boolean isNonNull;
		
		Type type;
		
		public Field(String name, Type type) {
			this.name = name;
			this.isList = false;
			this.isNonNull = false;
			this.type = type;
		}
		public Field addArguments(String arguments) {
			this.arguments = arguments;
			return this;
		}
		/**
		 * Returns the new value rather than this, so it cannot be chained like addArguments.
		 */
		public boolean setList(boolean isList) {
			this.isList = isList;
			return this.isList;
		}
		public boolean setNonNull(boolean isNonNull) {
			this.isNonNull = isNonNull;
			return this.isNonNull;
		}
	}
	
	class SDLInterface extends Type {

		public SDLInterface(String name) {
			super(name, null);
		}
	}

	class InputType extends Type {

		public InputType(String name) {
			super(name, null);
		}
	}
	class Union extends Type {
		/**
		 * Shadows the outer types map; HashSet drops duplicate members.
		 */
		Set<Type> types = new HashSet<>();
		public Union(String name) {
			super(name, null);
		}
		public void addTypes(Set<Type> types) {
			this.types.addAll(types);
		}
		/**
		 * Overridden so that any attempt to add a field to a union throws.
		 */
		@Override
		Field getOrCreateField(String name, String type) {
			throw new RuntimeException("Unions can't have fields!");
		}
	}
	
	class SDLEnum extends Type {
		Set<String> values = new HashSet<>();
		
		public SDLEnum(String name) {
			// Enums carry the same "#String" marker as the built-in scalars.
			super(name, "#String");
		}
		
		public void addValue(String value) {
			values.add(value);
		}
	}
}
