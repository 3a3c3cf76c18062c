/*
 * Keeps its own list of recent accommodations, which putItems replaces as a whole, and binds each
 * card from it. The list holds the same DTO objects the caller passed in. A wish tap flips
 * isWished on that shared DTO and then reports the id and the new state upward. Listeners are set
 * again on every bind and capture the item at that position.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemSectionAccommodationBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.auth.AuthManager
import viewholder.BindingViewHolder

/**
 * The recently searched accommodations of the Waus main screen, one card each: image, wish-list
 * button, name and address. Tapping a card hands its accommodation to onClickAccommodation. The
 * wish button asks for sign-in when signed out; otherwise it flips the accommodation's wished
 * state and reports it.
 */
class WausMainRecentCardListAdapter(
    private val onRequestSignIn: () -> Unit,
    private val onClickAccommodationWishList: (Long, Boolean) -> Unit,
    private val onClickAccommodation: (AccommodationDTO) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<ListItemSectionAccommodationBinding>>() {

    /**
     * The caller's list can change later without touching this one, but its elements are the
     * caller's objects.
     */
    private val items = ArrayList<AccommodationDTO>()

    fun putItems(recentList: List<AccommodationDTO>) {
        items.clear()
        items.addAll(recentList)
        // Nothing is compared, so every visible card is rebound, even where its item did not
        // change.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemSectionAccommodationBinding> =
        BindingViewHolder(ListItemSectionAccommodationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemSectionAccommodationBinding>, position: Int) {
        val binding = holder.binding
        val item = items[position]
        binding.imgAccommodation.load(item.getImageUrl())
        binding.tvTitle.text = item.title
        binding.tvAddress.text = item.address
        // Reads the item's current isWished, so an earlier toggle still shows after the card
        // scrolls away and back.
        binding.btnWishlist.setImageResource(if (item.isWished) DrawableRes2.icWishlistOn else DrawableRes2.icWishlistOff)
        binding.btnWishlist.setOnClickListener {
            // Signed out: isWished and the icon stay as they were, and only the sign-in request
            // goes out.
            if (AuthManager.isSignedOut(it.context)) {
                onRequestSignIn()
            } else {
                // Flipped before reporting, so the icon changes at once; the callback gets the
                // flipped value, not the old one.
                item.isWished = !item.isWished
                binding.btnWishlist.setImageResource(if (item.isWished) DrawableRes2.icWishlistOn else DrawableRes2.icWishlistOff)
                onClickAccommodationWishList(item.id, item.isWished)
            }
        }
        // The wish button takes its own taps, so only taps elsewhere on the card open the
        // accommodation.
        binding.root.setOnClickListener { onClickAccommodation(item) }
    }
}
