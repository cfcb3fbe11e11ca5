#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AndroidX aars that Maven copied to target/aars,
# puts their classes into target/classes, and compiles the app's res with theirs into R
# (target/generated-sources/r) and the resource table target/resources.ap_ that Robolectric reads.
set -e
cd "$(dirname "$0")"
res=()
pkgs=()
for aar in target/aars/*.aar; do
	dir=target/aar/$(basename "$aar" .aar)
	rm -rf "$dir" && mkdir -p "$dir"
	unzip -qo "$aar" -d "$dir"
	unzip -qo "$dir/classes.jar" -d target/classes
	if [ -d "$dir/res" ]; then
		res+=(-S "$dir/res")
	fi
	pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
	-F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
