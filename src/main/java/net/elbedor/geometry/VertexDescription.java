package net.elbedor.geometry;

/**
 * 数据描述
 * 
 */
class VertexDescription {

	/**
	 * These values index the nine-entry static tables below, so adding a semantic needs a new
	 * entry in each table.
	 */
	public interface Semantics {

		/** indicates the position attribute */
		static final int POSITION = 0;

		/** indicates the z attribute */
		static final int Z = 1;
		/** indicates the m attribute */
		static final int M = 2;
		/** indicates the id attribute */
		static final int ID = 3;
		/** indicates the normal attribute */
		static final int NORMAL = 4;
		/** indicates a 1D texture */
		static final int TEXTURE1D = 5;
		/** indicates a 2D texture */
		static final int TEXTURE2D = 6;
		/** indicates a 3D texture */
		static final int TEXTURE3D = 7;
		/** indicates an additional id */
		static final int ID2 = 8;

		/**
		 * Maximum number of semantics
		 */
		static final int MAXSEMANTICS = 10;
	}

	interface Interpolation {

		/**
		 * Interpolation type for attributes. For none, the "to" the attribute
		 * of the Segment is used. For linear, a linear value over the segment
		 * is used. For angular, the param is expected to be a vector in polar
		 * coordinates with azimuth and inclinde angle. The interpolation takes
		 * on the shorter side.
		 */
		final static int NONE = 0;

		/** linear interpolation */
		final static int LINEAR = 1;

		/**
		 * polar coordinates with azimuth and inclinde angle
		 */
		final static int ANGULAR = 2;

	}

	/**
	 * Values are stored in this array.
	 */
	private double values[];

	/**
	 * Offsets used for locating attribute values.
	 */
	private int offsets[];

	/**
	 * Number of attributes
	 */
	int attributeCount;

	/**
	 * Types of attributes.
	 */
	int attributeTypes[];

	/**
	 * Indices of semantics. For accessing the stored values, two indices are
	 * needed. The first on defines the logical semantics, the second one the
	 * original index within the input VertexDescription declaration.
	 */
	int attributeIndices[];

	/**
	 * Cached hash for speeding up lookup.
	 */
	int cachedHash;

	/**
	 * Byte size of persistance format.
	 */
	static int byteSizes[];

	/**
	 * Interpolation type of each attribute type.
	 */
	static int componentCounts[];

	/**
	 * Persistence type of each attribute type, used as index into byteSizes.
	 */
	static int elementCounts[];

	/**
	 * Semantics configuration. Offers one entry per semantic and specifies the
	 * number of entities accepted.
	 */
	static int semanticCounts[];

	/**
	 * Default values of attribute types. NaN for attributes with unspecified
	 * defaults.
	 */
	static double defaultValues[];

	static {
		// Indexed by Persistence codes: float 4, double 8, int32 4, int64 8, int8 1, int16 2
		// bytes.
		byteSizes = new int[] { 4, 8, 4, 8, 1, 2 };
		// This table and the next three hold one entry per Semantics value, POSITION through ID2
		// in that order.
		componentCounts = new int[] { 1, 1, 1, 0, 2, 1, 1, 1, 0 };
		// Entries are passed to getByteSize, so each one must be a valid Persistence code from 0
		// to 5.
		elementCounts = new int[] { 1, 1, 1, 2, 0, 0, 0, 0, 2 };
		// Number of stored values per attribute. For example, POSITION holds 2 and NORMAL holds 3.
		semanticCounts = new int[] { 2, 1, 1, 1, 3, 1, 2, 3, 2 };
		// M defaults to NaN and every other type defaults to 0.
		defaultValues = new double[] { 0, 0, PointUtil.nanValue(), 0, 0, 0, 0,
				0, 0 };
	}

	interface Persistence {
		/** float type */
		static final int enumFloat = 0;
		/** double type */
		static final int enumDouble = 1;
		/** 32-bit integer type for raster data */
		static final int enumInt32 = 2;
		/** 64-bit integer type */
		static final int enumInt64 = 3;
		/** 8-bit unsigned byte */
		static final int enumInt8 = 4;
		/** 16-bit unsigned byte */
		static final int enumInt16 = 5;
	}

	/**
	 * Leaves every array null, so the accessors throw NullPointerException until the fields are
	 * filled.
	 */
	VertexDescription() {
	}

	/**
	 * The constructor.
	 * @param d The VertexDescription to copy from.
	 */
	VertexDescription(int hash, VertexDescription d) {
		attributeCount = d.attributeCount;
		// clone gives this description its own type and index arrays, independent of d.
		attributeTypes = d.attributeTypes.clone();
		attributeIndices = d.attributeIndices.clone();
		// The hash is copied, not recomputed from the cloned types.
		cachedHash = d.cachedHash;

		offsets = new int[getAttributeCount()];
		int offset = 0;
		// Each offset is the running sum of the semantic counts before it.
		for (int i = 0; i < getAttributeCount(); i++) {
			offsets[i] = offset;
			offset += getSemanticCount(attributeTypes[i]);
		}

		values = new double[offset];

		for (int i = 0; i < getAttributeCount(); i++) {
			int semantics = getSemanticCount(getAttributeType(i));
			double defaultValue = getDefaultValue(getAttributeType(i));
			for (int j = 0; j < semantics; j++)
				values[offsets[i] + j] = defaultValue;
		}
	}

	/**
	 * Number of defined attributes.
	 * @return The number of attributes
	 */
	public final int getAttributeCount() {
		return attributeCount;
	}

	/**
	 * Returns the type of an attribute at the specified index.
	 * @param index The index to query.
	 * @throws IllegalArgumentException
	 * @return The attribute type.
	 */
	public final int getAttributeType(int index) {
		if (index < 0 || index > attributeCount)
			throw new IllegalArgumentException();

		return attributeTypes[index];
	}

	/**
	 * Returns the index query.
	 * @param index The index to query.
	 * @return The queried index.
	 */
	public final int getAttributeIndex(int index) {
		return attributeIndices[index];
	}

	/**
	 * Returns the interpolation type of a vertex attribute.
	 * @param attributeType The type of attribute to query.
	 * @return The interpolation type.
	 */
	public static int getComponentCount(int attributeType) {
		return componentCounts[attributeType];
	}

	/**
	 * Returns the persistence type of a vertex attribute.
	 * @param attributeType The type of attribute to query.
	 * @return The persistence type.
	 */
	public static int getElementCount(int attributeType) {
		return elementCounts[attributeType];
	}

	/**
	 * Return the byte size of the persistence format.
	 * @param physicalEncoding The encoding type to query.
	 * @return The byte size
	 */
	public static int getByteSize(int physicalEncoding) {
		return byteSizes[physicalEncoding];
	}

	/**
	 * Returns the stride of an attribute.
	 * @param attributeType The type of attribute to query.
	 * @return The stride.
	 */
	public static int getStride(int attributeType) {
		// Stride in bytes. For POSITION: element code 1 is a double of 8 bytes, times 2 values,
		// gives 16.
		return getByteSize(getElementCount(attributeType))
				* getSemanticCount(attributeType);
	}

	/**
	 * Returns the semantic configuration of an attribute.
	 * @param attributeType The type of attribute to query.
	 * @return The semantic configuration
	 */
	public static int getSemanticCount(int attributeType) {
		return semanticCounts[attributeType];
	}

	/**
	 * Returns true if the given type is a base semantics: x, y.
	 * @param attributeType The type of attribute to query.
	 * @return True if the given type is a base semantics.
	 */
	public static boolean isBaseSemantic(int attributeType) {
		// True only for codes 0 and 1.
		return attributeType < 2;
	}

	/**
	 * Returns true if the persistence type of the attribute is float or double.
	 * @param attributeType The type of attribute to query.
	 * @return True if the attribute is stored as a floating point type.
	 */
	public static boolean isBaseAttribute(int attributeType) {
		// Passes a persistence code, so this is true only for float (0) or double (1) storage.
		return isBaseSemantic(getElementCount(attributeType));
	}

	/**
	 * Returns true if a given internal index is defined.
	 * @param index The index to query.
	 * @return True if a given index is defined.
	 */
	public boolean hasIndex(int index) {
		// A negative entry marks an absent attribute. index must lie within attributeIndices.
		return attributeIndices[index] >= 0;
	}

	/**
	 * Returns true if the z attribute is defined.
	 * @return True if the z attribute is defined.
	 */
	public boolean hasZ() {
		return hasIndex(Semantics.Z);
	}

	/**
	 * Returns true if the m attribute is defined.
	 * @return True if the m attribute is defined.
	 */
	public boolean hasM() {
		return hasIndex(Semantics.M);
	}

	/**
	 * Returns true if the id attribute is defined.
	 * @return True if the id attribute is defined.
	 */
	public boolean hasId() {
		return hasIndex(Semantics.ID);
	}

	/**
	 * Returns the default value for an attribute.
	 * @param attributeType
	 * @return The default value for the attribute.
	 */
	public static double getDefaultValue(int attributeType) {
		return defaultValues[attributeType];
	}

	/**
	 * Returns true if the given value equals the default value for an
	 * attribute.
	 * @param attributeType The attribute type.
	 * @param value The value to check against.
	 * @return true if the given value equals the default value for an
	 *         attribute.
	 */
	public static boolean isDefaultValue(int attributeType, double value) {
		// Compares bit patterns, so a NaN value matches M's NaN default, while -0.0 does not match
		// 0.
		return PointUtil.doubleToBits(defaultValues[attributeType]) == PointUtil.doubleToBits(value);
	}

	/**
	 * Returns the Log 2 of a byte size.
	 * @param byteSize
	 * @return
	 */
	public static int log2ByteSize(int byteSize) {
		// Only 4 and 8 are accepted. The sizes 1 and 2 in byteSizes throw
		// IllegalArgumentException.
		if (byteSize == 4)
			return 2;
		else if (byteSize == 8)
			return 3;
		else
			throw new IllegalArgumentException();
	}

	@Override
	public boolean equals(Object _other) {
		// Equality is by identity, which keeps the cached hashCode consistent with equals.
		return this == _other;
	}

	int computeHash() {
		// Reads attributeTypes[0], so at least one attribute must be present.
		int hash = PointUtil.hashInt(attributeTypes[0]);
		for (int i = 1; i < attributeCount; i++) {
			hash = PointUtil.combineHash(hash, attributeTypes[i]);
		}
		return hash;
	}

	double[] getValues() {
		// Returns the internal array, so writes through it change this description.
		return values;
	}

	double getValue(int index, int component) {
		// component must be below the attribute's semantic count. A larger value reads the next
		// attribute's slots without any error.
		return values[getOffset(index) + component];
	}

	int getOffset(int index) {
		return offsets[index];
	}

	int getAttributeOffset(int index) {
		// Looks up attributeIndices first, so an absent (negative) index throws
		// ArrayIndexOutOfBoundsException.
		return offsets[getAttributeIndex(index)];
	}

	int getValueCount() {
		return values.length;
	}

	@Override
	public int hashCode() {
		// Not recomputed here. It stays 0 after the no-argument constructor.
		return cachedHash;
	}

	public int getRawAttributeType(int index) {
		return attributeTypes[index];
	}
}
