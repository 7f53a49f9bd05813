// Stand-in for DataFixerUpper, not part of the mod: a decode/encode result or its error.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * An error here carries only its message, with no partial result and no lifecycle, unlike
     * DataFixerUpper's DataResult.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public boolean isSuccess() { return error == null; }

    public boolean isError() { return error != null; }

    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<Error<R>> error() { return isError() ? Optional.of(new Error<>(error)) : Optional.empty(); }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) throw exception.apply(error.get());
        return value;
    }

    @SuppressWarnings("unchecked")
    public <S> DataResult<S> map(Function<? super R, ? extends S> f) {
        return isSuccess() ? success(f.apply(value)) : (DataResult<S>) this;
    }

    @SuppressWarnings("unchecked")
    public <S> DataResult<S> flatMap(Function<? super R, ? extends DataResult<S>> f) {
        return isSuccess() ? f.apply(value) : (DataResult<S>) this;
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        return isSuccess() ? this : error(() -> f.apply(error.get()));
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.get() + "']";
    }

    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() { return messageSupplier.get(); }
    }
}
