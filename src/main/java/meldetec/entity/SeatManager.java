package meldetec.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import meldetec.definition.VehicleProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Which rider sits in which seat of a MeldeTecEntity. Seats live in the entity's synched
 * TRACKED_SEATS slots (entity id per seat, -1 empty), so clients see them too.
 */
class SeatManager {
    private final MeldeTecEntity entity;
    /** Seats read from NBT by rider UUID; each is given back once its rider is aboard again. */
    private final Map<UUID, Integer> savedSeats = new HashMap<>();

    SeatManager(MeldeTecEntity entity) {
        this.entity = entity;
    }

    private int seatCount() {
        return Math.min(entity.getProfile().seats().size(), MeldeTecEntity.TRACKED_SEATS.size());
    }

    private int slot(int seat) {
        return entity.m_20088_().m_135370_(MeldeTecEntity.TRACKED_SEATS.get(seat));
    }

    private void setSlot(int seat, int id) {
        entity.m_20088_().m_135381_(MeldeTecEntity.TRACKED_SEATS.get(seat), id);
    }

    int getSeatIndex(Entity rider) {
        if (rider == null) return -1;
        for (int i = 0; i < seatCount(); i++) {
            if (slot(i) == rider.m_19879_()) return i;
        }
        return -1;
    }

    /** The rider's seat or, while it has none, its place among the passengers. */
    int getVisualSeatIndex(Entity rider) {
        if (rider == null) return -1;
        int seat = getSeatIndex(rider);
        return seat >= 0 ? seat : entity.m_20197_().indexOf(rider);
    }

    Entity getSeatPassenger(int seat) {
        if (seat < 0 || seat >= seatCount() || slot(seat) < 0) return null;
        return entity.m_9236_().m_6815_(slot(seat));
    }

    /** The profile's seat, or seat 0 for an index outside the list. */
    VehicleProfile.SeatPos getSeat(int seat) {
        List<VehicleProfile.SeatPos> seats = entity.getProfile().seats();
        return seats.get(seat >= 0 && seat < seats.size() ? seat : 0);
    }

    int findFirstEmptySeat(int from) {
        for (int i = Math.max(from, 0); i < seatCount(); i++) {
            if (slot(i) < 0) return i;
        }
        return -1;
    }

    void setSeatPassenger(int seat, Entity rider) {
        if (seat < 0 || seat >= seatCount()) return;
        setSlot(seat, rider == null ? -1 : rider.m_19879_());
    }

    /** Moves the player to the next empty seat after its own, wrapping round. */
    boolean cycleSeat(Player player) {
        int current = getSeatIndex(player);
        int count = seatCount();
        if (current < 0) return false;
        for (int step = 1; step < count; step++) {
            int next = (current + step) % count;
            if (slot(next) < 0) {
                setSlot(current, -1);
                setSlot(next, player.m_19879_());
                return true;
            }
        }
        return false;
    }

    /** Empties seats whose rider left and seats each seatless passenger; server side only. */
    void reconcileSeatAssignments() {
        if (entity.m_9236_().m_5776_()) return;
        List<Entity> passengers = entity.m_20197_();
        for (int i = 0; i < MeldeTecEntity.TRACKED_SEATS.size(); i++) {
            int id = slot(i);
            if (id >= 0 && passengers.stream().noneMatch(p -> p.m_19879_() == id)) setSlot(i, -1);
        }
        for (Entity passenger : passengers) {
            if (getSeatIndex(passenger) >= 0) continue;
            Integer saved = savedSeats.remove(passenger.m_20148_());
            int seat = saved != null && saved < seatCount() && slot(saved) < 0 ? saved : findFirstEmptySeat(0);
            setSeatPassenger(seat, passenger);
        }
    }

    void writeNBT(CompoundTag nbt) {
        Map<UUID, Integer> seats = new HashMap<>(savedSeats);
        for (int i = 0; i < seatCount(); i++) {
            Entity rider = getSeatPassenger(i);
            if (rider != null) seats.put(rider.m_20148_(), i);
        }
        ListTag list = new ListTag();
        seats.forEach((uuid, seat) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Rider", uuid);
            entry.m_128405_("Seat", seat);
            list.add(entry);
        });
        nbt.m_128365_("Seats", list);
    }

    void readNBT(CompoundTag nbt) {
        savedSeats.clear();
        ListTag list = nbt.m_128437_("Seats", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128403_("Rider")) savedSeats.put(entry.m_128342_("Rider"), entry.m_128451_("Seat"));
        }
    }
}
