/*
 * Holds a repeated list of Item messages under field 1 and converts it to and from the protobuf
 * binary format, keeping unrecognised fields as raw bytes that writeTo emits after the items.
 * Parsing goes through the static parser into the stream constructor, which collects items into a
 * growing list and seals it as unmodifiable at the end. The nested Builder gathers items by
 * merging messages or streams, copying a shared list only before changing it, and buildPartial
 * hands its list to the new message.
 */
package protobuf.wire;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import protobuf.AbstractLiteMessage;
import protobuf.AbstractMessageParser;
import protobuf.ByteSequence;
import protobuf.ExtensionLookup;
import protobuf.LiteMessage;
import protobuf.MessageParser;
import protobuf.ProtoInputStream;
import protobuf.ProtoMessage;
import protobuf.ProtoMessageOrBuilder;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ItemList extends LiteMessage implements ProtoMessageOrBuilder {
   public static MessageParser parser = new AbstractMessageParser() {
      @Override
      public ItemList parsePartialFrom(ProtoInputStream input, ExtensionLookup extensions) throws InvalidProtocolBufferException {
         return new ItemList(input, extensions, (AccessorTag)null);
      }
   };
   /**
    * Empty message built in the static block; mergeFrom recognises it by identity and skips
    * merging it.
    */
   public static final ItemList defaultInstance;
   /**
    * -1 means not yet computed; isInitialized replaces it with 1.
    */
   public byte memoizedIsInitialized;
   /**
    * Cached byte size, -1 until getSerializedSize first computes it.
    */
   public int memoizedSerializedSize;
   /**
    * After parsing or building this is an unmodifiable list of Item messages, or the shared empty
    * list when there were none.
    */
   public List items;
   public final ByteSequence unknownFields;

   public static List itemsOf(ItemList message) {
      return message.items;
   }

   public static List setItems(ItemList message, List items) {
      return message.items = items;
   }

   public static ByteSequence unknownFieldsOf(ItemList message) {
      return message.unknownFields;
   }

   public ItemList(ProtoInputStream input, ExtensionLookup extensions) throws InvalidProtocolBufferException {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.initFields();
      ByteSequence.Output unknownFieldsOutput = ByteSequence.newOutput();
      // Unknown fields are copied into this stream as they are met and turned into a ByteSequence
      // once parsing stops.
      CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
      boolean done = false;
      // Bit 1 records that items now holds a fresh ArrayList owned by this parse, so it is created
      // once and sealed at the end.
      int mutableBits = 0;

      while(!done) {
         try {
            try {
               int tag = input.readTag();
               // A tag of 0 skips both branches and sets done; so does an unknown field for which
               // parseUnknownField returns false.
               if (tag != 0) {
                  // field 1, length-delimited: one item message
                  if (tag == 10) {
                     if ((mutableBits & 1) != 1) {
                        this.items = new ArrayList();
                        mutableBits |= 1;
                     }

                     this.items.add(input.readMessage(Item.parser, extensions));
                     continue;
                  }

                  if (this.parseUnknownField(input, unknownFieldsStream, extensions, tag)) {
                     continue;
                  }
               }

               done = true;
            } catch (InvalidProtocolBufferException e) {
               // Both failure kinds leave as InvalidProtocolBufferException carrying this partly
               // built message; a plain IOException is wrapped first.
               throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
               throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            }
         } catch (Throwable e) {
            // On any failure the same sealing steps as a normal finish run before rethrowing, so
            // the unfinished message has an unmodifiable list and its unknown fields.
            if ((mutableBits & 1) == 1) {
               this.items = DesugarCollections.unmodifiableList(this.items);
            }

            try {
               // An IOException from this call is ignored; the finally block still captures the
               // bytes gathered so far.
               unknownFieldsStream.H();
            } catch (IOException flushError) {
            } finally {
               this.unknownFields = unknownFieldsOutput.toByteSequence();
            }

            this.finishParsing();
            throw e;
         }
      }

      if ((mutableBits & 1) == 1) {
         this.items = DesugarCollections.unmodifiableList(this.items);
      }

      try {
         unknownFieldsStream.H();
      } catch (IOException e) {
      } finally {
         this.unknownFields = unknownFieldsOutput.toByteSequence();
      }

      this.finishParsing();
   }

   public ItemList(LiteMessage.Builder builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = builder.getUnknownFields();
   }

   public ItemList(boolean defaultMarker) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = ByteSequence.EMPTY;
   }

   public static ItemList getDefaultInstance() {
      return defaultInstance;
   }

   private void initFields() {
      this.items = Collections.emptyList();
   }

   public static ItemList.Builder newBuilder() {
      return ItemList.Builder.create();
   }

   @Override
   public ItemList.Builder newBuilderForType() {
      return newBuilder();
   }

   public static ItemList.Builder newBuilderFrom(ItemList message) {
      return newBuilder().mergeFrom(message);
   }

   @Override
   public ItemList.Builder toBuilder() {
      return newBuilderFrom(this);
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Computes and caches the size before writing; the returned value is not used here.
      this.getSerializedSize();

      // Items are written in list order with field number 1, followed by the retained
      // unknown-field bytes.
      for(int i = 0; i < this.items.size(); ++i) {
         output.c0(1, (ProtoMessage)this.items.get(i));
      }

      output.h0(this.unknownFields);
   }

   @Override
   public int getSerializedSize() {
      int cached = this.memoizedSerializedSize;
      if (cached != -1) {
         return cached;
      } else {
         int size = 0;

         // Sums each item's encoded size for field 1 and adds the raw unknown bytes; the total is
         // cached, so later calls return it without recounting.
         for(int i = 0; i < this.items.size(); ++i) {
            size += CodedOutputStream.r(1, (ProtoMessage)this.items.get(i));
         }

         size += this.unknownFields.size();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   public final boolean isInitialized() {
      byte state = this.memoizedIsInitialized;
      if (state == 1) {
         return true;
      } else if (state == 0) {
         return false;
      } else {
         // This message has no checks to run, so an unknown state is settled as initialised and
         // cached.
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public int getItemsCount() {
      return this.items.size();
   }

   public List getItemsList() {
      return this.items;
   }

   public ItemList(LiteMessage.Builder builder, AccessorTag tag) {
      this(builder);
   }

   public ItemList(ProtoInputStream input, ExtensionLookup extensions, AccessorTag tag) throws InvalidProtocolBufferException {
      this(input, extensions);
   }

   static {
      // The marker constructor sets no items; initFields then gives the default instance the empty
      // list.
      defaultInstance = new ItemList(true);
      defaultInstance.initFields();
   }

   public static final class Builder extends LiteMessage.Builder implements ProtoMessageOrBuilder {
      /**
       * Bit 1 set means items is a private ArrayList this builder may change; clear means the list
       * may be shared with a message and must be copied first.
       */
      public int bitField0;
      public List items = Collections.emptyList();

      public Builder() {
         this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }

      public static ItemList.Builder create() {
         return newBuilderInstance();
      }

      public static ItemList.Builder newBuilderInstance() {
         return new ItemList.Builder();
      }

      @Override
      public ItemList.Builder clone() {
         return newBuilderInstance().mergeFrom(this.buildPartial());
      }

      // Copies a shared list before it is changed in place.
      public final void ensureItemsIsMutable() {
         if ((this.bitField0 & 1) != 1) {
            this.items = new ArrayList(this.items);
            this.bitField0 |= 1;
         }

      }

      @Override
      public ItemList build() {
         ItemList result = this.buildPartial();
         if (!result.isInitialized()) {
            throw AbstractLiteMessage.BuilderBase.newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      public ItemList buildPartial() {
         ItemList result = new ItemList(this, (AccessorTag)null);
         // Seals a builder-owned list and clears bit 1, so the built message and builder share an
         // unmodifiable list and the next edit copies it again.
         if ((this.bitField0 & 1) == 1) {
            this.items = DesugarCollections.unmodifiableList(this.items);
            this.bitField0 &= -2;
         }

         ItemList.setItems(result, this.items);
         return result;
      }

      public ItemList.Builder mergeFrom(ItemList other) {
         if (other == ItemList.getDefaultInstance()) {
            return this;
         } else {
            if (!ItemList.itemsOf(other).isEmpty()) {
               // An empty builder adopts the other message's list without copying and marks it
               // shared; otherwise the lists are joined, e.g. 2 held items plus 3 merged give 5.
               if (this.items.isEmpty()) {
                  this.items = ItemList.itemsOf(other);
                  this.bitField0 &= -2;
               } else {
                  this.ensureItemsIsMutable();
                  this.items.addAll(ItemList.itemsOf(other));
               }
            }

            this.setUnknownFields(this.getUnknownFields().concat(ItemList.unknownFieldsOf(other)));
            return this;
         }
      }

      @Override
      public ItemList.Builder mergeFrom(ProtoInputStream input, ExtensionLookup extensions) throws InvalidProtocolBufferException {
         ItemList parsed = null;

         try {
            parsed = (ItemList)ItemList.parser.parsePartialFrom(input, extensions);
         } catch (InvalidProtocolBufferException e) {
            parsed = (ItemList)e.getUnfinishedMessage();
            throw e;
         } finally {
            // a partially parsed message is merged as well before the error propagates
            if (parsed != null) {
               this.mergeFrom(parsed);
            }

         }

         return this;
      }

      @Override
      public LiteMessage.Builder mergeFrom(LiteMessage message) {
         return this.mergeFrom((ItemList)message);
      }
   }
}
