package unnamed;

public final class ImmutableListBuilder extends ImmutableCollectionBuilder {

	public ImmutableListBuilder() {
		super(4);
	}

	// Adds a value to the collection being built
	@Override
	public final ImmutableBuilderBase add(Object element) {
		super.addElement(element);
		return this;
	}

	// Adds a single value to the collection being built
	public final ImmutableListBuilder addValue(Object value) {
		super.addElement(value);
		return this;
	}

	// Adds the values in the provided array to the collection being built
	public final ImmutableListBuilder addAll(Object... values) {
		addElements(values, 2);
		return this;
	}

	// Adds each value from the iterable to the collection being built
	public final ImmutableListBuilder addAllFrom(Iterable elements) {
		super.addAllElements(elements);
		return this;
	}

	// Builds the list from the collected values
	public final ReadOnlyList build() {
		this.forceCopy = true;
		return ReadOnlyList.fromArray(this.contents, this.size);
	}
}
